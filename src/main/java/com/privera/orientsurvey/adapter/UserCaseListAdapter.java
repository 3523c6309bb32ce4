/*
 * Lists UserCases records in row_case_list rows and can narrow them to those whose CRN number,
 * meter number or mobile number contains a typed text. The field is chosen by selecttedForSearch
 * on NameSpaceCpvSingleton (1, 2 or 3). searchQuery stores the text, getCount counts the matching
 * records, and getView maps a filtered position back to an index in the full list by scanning
 * again. Both scans trim the values and lowercase them in English with a contains test, so the
 * count and the rows stay in line. Taps on a row reach the listener supplied by the caller, and
 * the row's record is carried in the tag.
 */
package com.privera.orientsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;

import java.util.List;
import java.util.Locale;

public class UserCaseListAdapter extends BaseAdapter {

    /**
     * These fields are shared by every row and rebound on each getView, so they only ever refer to
     * the row bound last.
     */
    TextView txtvCrNo, txtvMeterNo, txtvName, txtvMobileNo, txtvHouseNo,
            txtvSocietyApartement, txtvArea, txtvLastMeterReading, txtvClosingMeterReading,
            txtvDateOfMeterReading, txtvProduct, txtvCode;
    RelativeLayout layoutOuter;
    List<UserCases> mList;
    Context context;
    View.OnClickListener listner;
    /**
     * An empty string means no filter, and then every record in mList is shown.
     */
    String typeText = "";

    public UserCaseListAdapter(Context context, List<UserCases> mlist, View.OnClickListener listner) {
        this.mList = mlist;
        this.context = context;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        // Example: CRN values "AB12", "xy3" and "ab9" with selecttedForSearch 1 and typeText " ab
        // " compare against "ab", which matches the first and third, giving 2. Any
        // selecttedForSearch value other than 1 to 3 counts nothing, so no rows are shown.
        int m_size = 0;

        if (mList == null) {
            m_size = 0;
        } else if (!typeText.equalsIgnoreCase("")) {
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 1) {
                        if (mList.get(i).getCRN_NO().trim().toLowerCase(Locale.ENGLISH).contains(typeText.trim().toLowerCase(Locale.ENGLISH))) {
                            m_size++;
                        }
                    } else if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 2) {
                        if (mList.get(i).getMeter_No().trim().toLowerCase(Locale.ENGLISH).contains(typeText.trim().toLowerCase(Locale.ENGLISH))) {
                            m_size++;
                        }
                    } else if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 3) {
                        if (mList.get(i).getMOBILE().trim().toLowerCase(Locale.ENGLISH).contains(typeText.trim().toLowerCase(Locale.ENGLISH))) {
                            m_size++;
                        }
                    }
                }
            }
        } else {
            m_size = mList.size();
        }
        return m_size;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list, not the filtered one, so while filtering this may return a
        // different record from the one the row shows.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_case_list, null);
        }

        // Lookups run on every bind, since no holder is kept in the row's tag.
        layoutOuter = (RelativeLayout) itemView.findViewById(R.id.row_layout_case_outer);

        txtvCrNo = (TextView) itemView.findViewById(R.id.cr_no_value);
        txtvMeterNo = (TextView) itemView.findViewById(R.id.meter_no_value);
        txtvName = (TextView) itemView.findViewById(R.id.txtv_name_value);
        txtvMobileNo = (TextView) itemView.findViewById(R.id.txtv_mobile_value);
        txtvHouseNo = (TextView) itemView.findViewById(R.id.txtv_house_no_value);
        txtvSocietyApartement = (TextView) itemView.findViewById(R.id.txtv_society_apartement_value);
        txtvArea = (TextView) itemView.findViewById(R.id.txtv_area_value);
        txtvLastMeterReading = (TextView) itemView.findViewById(R.id.txtv_last_meter_reading_value);
        txtvClosingMeterReading = (TextView) itemView.findViewById(R.id.txtv_closing_meter_reading_value);
        txtvDateOfMeterReading = (TextView) itemView.findViewById(R.id.txtv_date_of_merter_reading_value);
        txtvProduct = (TextView) itemView.findViewById(R.id.txtv_product_value);
        txtvCode = (TextView) itemView.findViewById(R.id.txtv_code_value);

        // While filtering, map the filtered position to its index in the full list
        if (!typeText.equalsIgnoreCase("")) {
            // actual tracks the index being scanned and match counts the hits so far. Continuing
            // the getCount example, position 1 gives a hit at index 0 (match 0), none at index 1,
            // and a hit at index 2 (match 1), so the loop breaks with actual 2.
            int actual = -1;
            int match = -1;
            String name = "";
            for (UserCases item : mList) {
                actual++;
                if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 1) {
                    // Both sides lowercase with Locale.ENGLISH, as getCount does, so the two agree
                    // in every locale.
                    name = item.getCRN_NO().trim().toLowerCase(Locale.ENGLISH);
                } else if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 2) {
                    name = item.getMeter_No().trim().toLowerCase(Locale.ENGLISH);
                } else if (NameSpaceCpvSingleton.getInstance().selecttedForSearch == 3) {
                    name = item.getMOBILE().trim().toLowerCase(Locale.ENGLISH);
                }
                if (name.trim().contains(typeText.trim().toLowerCase(Locale.ENGLISH))) {
                    match++;
                    if (match == position) {
                        break;
                    }
                }
            }
            // From here on, position indexes the full list.
            position = actual;

        }

        UserCases userCaseModal = mList.get(position);
        txtvCrNo.setText(userCaseModal.getCRN_NO());
        txtvMeterNo.setText(userCaseModal.getMeter_No());
        txtvName.setText(userCaseModal.getNAME());
        txtvMobileNo.setText(userCaseModal.getMOBILE());
        txtvHouseNo.setText(userCaseModal.getHOUSE_NO());
        txtvSocietyApartement.setText(userCaseModal.getSOCIETY_APARTMENT());
        txtvArea.setText(userCaseModal.getAREA());
        txtvLastMeterReading.setText(userCaseModal.getLAST_METER_READING());
        txtvClosingMeterReading.setText(userCaseModal.getCLOSING_METER_READING());
        txtvDateOfMeterReading.setText(userCaseModal.getDATE_OF_METER_READING());
        txtvProduct.setText(userCaseModal.getPRODUCT());
        txtvCode.setText(userCaseModal.getCODE());
        // The tag carries the bound record, so the single shared listener can tell which record
        // was tapped.
        layoutOuter.setOnClickListener(listner);
        layoutOuter.setTag(userCaseModal);
        return itemView;
    }

    /**
     * Only stores the text. The rows follow it the next time the list view asks this adapter for
     * its count and views.
     */
    public void searchQuery(String searchString) {
        typeText = searchString;
    }

}
