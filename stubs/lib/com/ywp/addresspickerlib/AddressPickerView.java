package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the addresspickerlib region picker (no registry serves it): three lists, province,
 * city and district, over a small built-in table of region codes, where a city's code starts with
 * its province's first two digits and a district's with its city's first four.
 */
public class AddressPickerView extends LinearLayout {
    /**
     * The table holds only Beijing, Zhejiang and Guangdong entries, two or three places deep. The
     * library picks from all of China's regions, so any province, city or district outside these
     * fifteen cannot be chosen in this stub.
     */
    private static final String[] REGIONS = {
            "110000 北京市", "110100 北京市", "110101 东城区", "110105 朝阳区",
            "330000 浙江省", "330100 杭州市", "330102 上城区", "330106 西湖区",
            "440000 广东省", "440100 广州市", "440104 越秀区", "440106 天河区",
            "440300 深圳市", "440304 福田区", "440305 南山区"};
    private final Spinner[] spinners = new Spinner[3];
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int level = 0; level < 3; level++) {
            final int next = level + 1;
            spinners[level] = new Spinner(context, Spinner.MODE_DROPDOWN);
            spinners[level].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (next < 3) fill(next);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            addView(spinners[level]);
        }
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    String[] codes = new String[3];
                    StringBuilder address = new StringBuilder();
                    for (int level = 0; level < 3; level++) {
                        String region = (String) spinners[level].getSelectedItem();
                        codes[level] = region.substring(0, 6);
                        address.append(level == 0 ? "" : " ").append(region.substring(7));
                    }
                    listener.onSureClick(address.toString(), codes[0], codes[1], codes[2]);
                }
            }
        });
        addView(sure);
        fill(0);
    }

    /** Lists the regions of one level under the one selected above it, and those below in turn. */
    private void fill(int level) {
        String parent = level == 0 ? "" : ((String) spinners[level - 1].getSelectedItem()).substring(0, 2 * level);
        List<String> items = new ArrayList<>();
        for (String region : REGIONS) {
            String code = region.substring(0, 6);
            boolean ofLevel = level == 0 ? code.endsWith("0000") : level == 1 ? code.endsWith("00") && !code.endsWith("0000") : !code.endsWith("00");
            if (ofLevel && code.startsWith(parent)) items.add(region);
        }
        spinners[level].setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items));
        spinners[level].setSelection(0);
        if (level < 2) fill(level + 1);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }
}
