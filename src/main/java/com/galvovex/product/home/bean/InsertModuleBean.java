package com.galvovex.product.home.bean;

/**
 * A module inserted into a news list (a row's "module" JSON). type: 0 news card, 1 recommended
 * columns, 2 questions, 3 ask-gov, 4 activities.
 */
public class InsertModuleBean {
    public int type;
    public String name;
    public String mark;
    /** Comma-separated ids: subscribed columns (type 1) or liked questions (type 2). */
    public String subIDs;
    public ModuleData data;
    public TargetColumn targetColumn;

    /**
     * The "more" link is shown when tapping it opens something: types 1-4 always, type 0 only
     * with a target column.
     */
    public boolean showMore() {
        return (type >= 1 && type <= 4) || (type == 0 && targetColumn != null);
    }

    public static class ModuleData {
        /** The module's items as JSON text. */
        public String list;
    }

    public static class TargetColumn {
        public String icon;
        public int id;
        public int style;
    }
}
