/*
 * Shows Data records as rows of row_search_list and picks one of two row layouts per record: rows
 * whose switch point is non-null show the electric-pole block, and all other rows show the
 * constituency, village and list-location blocks. updateListData swaps in a new list and asks the
 * attached list view to redraw. getView fills each row through a ViewHolder kept in the row's tag,
 * so recycled rows skip the child lookups. Tapping a row hands its position back to the hosting
 * SearchListActivity through updateData, so the adapter must be built with that activity as its
 * context.
 */
package com.privera.orientsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.activity.SearchListActivity;
import com.privera.orientsurvey.modal.Data;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Used both to get the layout inflater and as the target of the row click, where it is cast to
     * SearchListActivity; any other context type makes that cast throw ClassCastException on the
     * first tap.
     */
    private Context context;
    /**
     * Starts as an empty list, so the adapter reports no rows until updateListData supplies data.
     */
    List<Data> arrayList = new ArrayList<Data>();

    public SearchAdapter(Context _context) {
        context = _context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. notifyDataSetChanged makes the
     * attached list view ask again for the count and for each visible row.
     */
    public void updateListData(List<Data> _arrayList) {
        arrayList = _arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so passing null to updateListData simply empties the
        // view.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to particular
        // records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Child views are looked up only when a row is first inflated. The holder is then stored
        // as the tag, and the else branch reads it back from recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply the root layout parameters
            // from the row XML.
            convertView = layoutInflater.inflate(R.layout.row_search_list, null);
            holder.tvConstituency = (TextView) convertView.findViewById(R.id.tvConstituency);
            holder.tvWardNumber = (TextView) convertView.findViewById(R.id.tvWardNumber);
            holder.tvVillage = (TextView) convertView.findViewById(R.id.tvVillage);
            holder.tvPole_Location = (TextView) convertView.findViewById(R.id.tvPole_Location);
            holder.tvList_Location = (TextView) convertView.findViewById(R.id.tvList_Location);
            holder.tvRemarks = (TextView) convertView.findViewById(R.id.tvRemarks);
            holder.tvLocation_Address = (TextView) convertView.findViewById(R.id.tvLocation_Address);
            holder.tvVisitDate = (TextView) convertView.findViewById(R.id.tvVisitDate);
            holder.tvAGENT_NAME=(TextView)convertView.findViewById(R.id.tvAGENT_NAME);
            holder.txtv_product_value=(TextView)convertView.findViewById(R.id.txtv_product_value);
            holder.txtv_code_value=(TextView)convertView.findViewById(R.id.txtv_code_value);

            holder.ElectricSearchView = (LinearLayout) convertView.findViewById(R.id.ElectricSearchView);
            holder.Pole_No=(TextView) convertView.findViewById(R.id.Pole_No);
            holder.Connected_Switch=(TextView) convertView.findViewById(R.id.Connected_Switch);
            holder.Switch_Point=(TextView) convertView.findViewById(R.id.Switch_Point);
            holder.Pole_Height=(TextView) convertView.findViewById(R.id.Pole_Height);
            holder.Pole_Type=(TextView) convertView.findViewById(R.id.Pole_Type);
            holder.Existing_Dismental=(TextView) convertView.findViewById(R.id.Existing_Dismental);
            holder.Required_Led=(TextView) convertView.findViewById(R.id.Required_Led);
            holder.No_Light=(TextView) convertView.findViewById(R.id.No_Light);
            holder.New_Bracket=(TextView) convertView.findViewById(R.id.New_Bracket);
            holder.Phase_Wire=(TextView) convertView.findViewById(R.id.Phase_Wire);



            holder.llVillage = (LinearLayout) convertView.findViewById(R.id.llVillage);
            holder.llConstituency = (LinearLayout) convertView.findViewById(R.id.llConstituency);
            holder.llListLocation = (LinearLayout) convertView.findViewById(R.id.llListLocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every text is set on each bind, because a recycled row still shows the values of the
        // record it last displayed.
        holder.tvWardNumber.setText(arrayList.get(position).getWard());
        holder.tvConstituency.setText(arrayList.get(position).getConstituency());
        holder.tvVillage.setText(arrayList.get(position).getVillage());
        holder.tvPole_Location.setText(arrayList.get(position).getPole_Location());
        holder.tvList_Location.setText(arrayList.get(position).getList_Location());
        holder.tvRemarks.setText(arrayList.get(position).getRemarks());
        holder.tvLocation_Address.setText(arrayList.get(position).getLocation_Address());
        holder.tvVisitDate.setText(arrayList.get(position).getVisitDate());
        holder.tvAGENT_NAME.setText(arrayList.get(position).getAGENT_NAME());
        holder.txtv_product_value.setText(arrayList.get(position).getPRODUCT());
        holder.txtv_code_value.setText(arrayList.get(position).getCODE());

        // A non-null switch point marks an electric-pole record. The three blocks hidden here are
        // set back to visible in the else branch, since a pole record may have used a recycled row.
        if (arrayList.get(position).getSwitch_Point()!= null){
            holder.llConstituency.setVisibility(View.GONE);
            holder.llVillage.setVisibility(View.GONE);
            holder.llListLocation.setVisibility(View.GONE);
            holder.ElectricSearchView.setVisibility(View.VISIBLE);
            holder.Pole_No.setText(arrayList.get(position).getPole_No());
            holder.Connected_Switch.setText(arrayList.get(position).getConnected_Switch());
            holder.Switch_Point.setText(arrayList.get(position).getSwitch_Point());
            holder.Pole_Height.setText(arrayList.get(position).getPole_Height());
            holder.Pole_Type.setText(arrayList.get(position).getPole_Type());
            holder.Existing_Dismental.setText(arrayList.get(position).getExisting_Dismental());
            holder.Required_Led.setText(arrayList.get(position).getRequired_Led());
            holder.No_Light.setText(arrayList.get(position).getNo_Light());
            holder.New_Bracket.setText(arrayList.get(position).getNew_Bracket());
            holder.Phase_Wire.setText(arrayList.get(position).getPhase_Wire());

        }
        else {
            holder.llConstituency.setVisibility(View.VISIBLE);
            holder.llVillage.setVisibility(View.VISIBLE);
            holder.llListLocation.setVisibility(View.VISIBLE);
            holder.ElectricSearchView.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so it captures this row's position; a recycled
        // row would otherwise report the position it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchListActivity) (context)).updateData(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row, so binding a recycled row costs no findViewById calls.
     */
    static class ViewHolder {
        TextView tvConstituency;
        TextView tvWardNumber;
        TextView tvVillage;
        TextView tvPole_Location;
        TextView tvList_Location;
        TextView tvRemarks;
        TextView tvLocation_Address;
        TextView tvVisitDate;
        public LinearLayout llVillage, llConstituency, llListLocation;
        TextView tvAGENT_NAME;
        TextView txtv_product_value;
        TextView txtv_code_value;

        LinearLayout ElectricSearchView;
        TextView Pole_No, Connected_Switch, Switch_Point, Pole_Height, Pole_Type,
                 Existing_Dismental,  Required_Led, No_Light,
                  New_Bracket;
        private TextView Phase_Wire;
    }


}
