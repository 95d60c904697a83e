/*
 * Backs a spinner of country phone codes read from a database, showing only the code in the closed
 * spinner and "name(+code)" in the dropdown. The constructor fills two static lists, names and
 * codes, from ZipCodeAdapter's cursor, but only while the name list is empty, so later instances
 * reuse the first load. Count, item, and both views all index these lists, so the string array
 * passed to super does not decide what is shown.
 */
package com.miterex.sdk.uisdk.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.storage.ZipCodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapterForZipCode extends ArrayAdapter {
    /**
     * Static, so all instances share them; index i in both lists comes from the same cursor row.
     */
    private static List<CharSequence> codeList = new ArrayList<CharSequence>();
    private static List<CharSequence> nameList = new ArrayList<CharSequence>();

    @SuppressWarnings("unchecked")
    public SpinnerAdapterForZipCode(Context context,
                                    int textViewResourceId) {
        super(context, textViewResourceId, context.getResources()
                .getStringArray(R.array.zip_code));
        super.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A load that adds no rows leaves the list empty, so the next construction queries again.
        if (nameList.size() == 0) {
            nameList.clear();
            codeList.clear();

            try {
                ZipCodeAdapter zipCodeAdapter = new ZipCodeAdapter(context);
                zipCodeAdapter.createDatabase();
                zipCodeAdapter.open();
                Cursor c = zipCodeAdapter.getCodeCursor();

                // On an empty cursor moveToFirst leaves it after the last row, so the loop adds
                // nothing.
                if (c != null) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        nameList.add(c.getString(c
                                .getColumnIndex("nicename")));
                        codeList.add(c.getString(c
                                .getColumnIndex("phonecode")));
                        c.moveToNext();
                    }
                    c.close();
                }
                zipCodeAdapter.close();
            } catch (Exception e) {
                // Failures are only logged; rows added before the failure stay in the lists.
                MiteRexSDKDebug.logExeption(e);
            }
        }
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        // The closed spinner shows only the code string, replacing whatever text super bound.
        v.setText(codeList.get(position));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView,
                parent);
        // For name "A" and code "1" the dropdown row reads "A(+1)".
        v.setText(nameList.get(position) + "(+" + codeList.get(position) + ")");
        return v;
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        // The selected item is the phone code, not the display name.
        return codeList.get(position);
    }
}
