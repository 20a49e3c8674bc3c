/*
 * Shows the first page of the signed-in user's followed subjects in a bare ListView built in code.
 * onCreateView calls load with the user id and a callback. On success the callback sets a new
 * ArrayAdapter of the results, so each row shows the item's toString. Start and failure do
 * nothing, so a failed load leaves the list empty. Subclasses override load to list other data in
 * the same way.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.question.network.QuestionRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Subjects I follow (style 2000001): the first page, in a list.
 */
public class QuestionMyFollowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getActivity());
        // Requires a signed-in account, because getAccountInfo().getMember() is read directly.
        load(ReaderApplication.getInstance().getAccountInfo().getMember().getUserid(), new DataCallback<List<?>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<?> data) {
                // The data is copied into a new ArrayList, which the adapter then holds as its own
                // list.
                listView.setAdapter(new ArrayAdapter<Object>(listView.getContext(),
                        android.R.layout.simple_list_item_1, new ArrayList<Object>(data)));
            }

            @Override
            public void onFail(String error) {
            }
        });
        return listView;
    }

    protected void load(String userId, DataCallback callback) {
        // 0 is the start offset of the first page.
        QuestionRepository.getInstance().loadMySubscriptions(0, userId, callback);
    }
}
