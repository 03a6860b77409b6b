/*
 * Grid adapter that shows each bundle version folder name and, on long press, opens that name
 * through PageRouter with an empty second argument.
 */
package com.ralnovan.mobile.app.setting;

import android.content.Context;
import android.view.View;

import com.ralnovan.mobile.R;

import unnamed.BaseListAdapter;
import unnamed.ItemHolder;
import unnamed.PageRouter;

class VersionListAdapter extends BaseListAdapter<String> {
    final DevSettingsActivity activity;

    VersionListAdapter(DevSettingsActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View v, String item, int position) {
        PageRouter.open(item, "");
        // Returns false for every long press, whatever the open call did.
        return false;
    }

    @Override
    public void convert(ItemHolder holder, String item, int position) {
        holder.setText(R.id.text_version_name, item);
    }
}
