/*
 * Serializable bag of public fields for a live broadcast, so it can be put into fragment arguments
 * under "seeLiving".
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live broadcast as opened from a news row.
 */
public class SeeLiving implements Serializable {
    public String fileId;
    public String title;
    public String content;
    public String publishtime;
    public String url;
    public String multimediaLink;
    public int countPraise;
    public List<Attachment> attachments;

    /**
     * Attachment must also be Serializable, or the attachments list fails when the enclosing
     * object is serialized.
     */
    public static class Attachment implements Serializable {
        public String url;
    }
}
