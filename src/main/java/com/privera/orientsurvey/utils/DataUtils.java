/*
 * Supplies state-to-cities and city-to-district lookups read from string-array resources. The
 * first getInstance call stores the given context and builds the single instance, whose
 * constructor fills both static maps from the resources. Later calls return that instance and
 * ignore the context they pass. Lookups are plain map gets, so an unknown or differently cased key
 * yields null.
 */
package com.privera.orientsurvey.utils;

import android.content.Context;

import com.privera.orientsurvey.R;

import java.util.LinkedHashMap;

public class DataUtils {
    /**
     * State name to its city array; keys are the exact uppercase strings put in initCityMap, and
     * insertion order is kept.
     */
    private static LinkedHashMap<String, String[]> cityLinkedHashMap = new LinkedHashMap<String, String[]>();
    /**
     * City to district, paired by index from two resource arrays in initDistrictMap.
     */
    private static LinkedHashMap<String, String> districtLinkedHashMap = new LinkedHashMap<String, String>();
    /**
     * Set only by the first getInstance call, and read by both init methods when the constructor
     * runs.
     */
    private static Context context;
    private static DataUtils instance = null;

    private DataUtils(){
        initCityMap();
        initDistrictMap();
    }
    public static DataUtils getInstance(Context mcontext) {
        if (instance == null) {
            // The context must be stored before the constructor runs, since both init methods read
            // it; building the instance first would leave it null on the first call.
            context=mcontext;
            instance = new DataUtils()	;
        }
        return instance;
    }
    /**
     * Returns null when the city is not a key taken from the key_city array.
     */
    public String getDistrictByCity(String city){
        return districtLinkedHashMap.get(city);
    }



    /**
     * Needs the exact key as stored, for example "KERALA" gives the Kerala city array while
     * "Kerala" gives null.
     */
    public String[] getCityByState(String state){
        return cityLinkedHashMap.get(state);
    }

    /**
     * Reads one array per state, then stores each under its display key; calling this again
     * overwrites the same 31 keys rather than adding entries.
     */
    public void initCityMap(){
        String[] cityAndhra = context.getResources().getStringArray(R.array.city_andhra);
        String[] cityArunanchal = context.getResources().getStringArray(R.array.city_arunanchal);
        String[] cityAssam = context.getResources().getStringArray(R.array.city_assam);
        String[] cityBihar = context.getResources().getStringArray(R.array.city_bihar);
        String[] cityChandiGarh = context.getResources().getStringArray(R.array.city_chandigarh);
        String[] city36Garh=context.getResources().getStringArray(R.array.city_36garh);
        String[] cityDamanAndDiu=context.getResources().getStringArray(R.array.city_daman);
        String[] cityDelhi=context.getResources().getStringArray(R.array.city_delhi);
        String[] cityGoa=context.getResources().getStringArray(R.array.city_goa);
        String[] cityGujrat=context.getResources().getStringArray(R.array.city_gujrat);
        String[] cityHaryana=context.getResources().getStringArray(R.array.city_haryana);
        String[] cityHimanchal=context.getResources().getStringArray(R.array.city_himanchal);
        String[] cityJandK=context.getResources().getStringArray(R.array.city_JandK);
        String[] cityJharkhand=context.getResources().getStringArray(R.array.city_jharkhand);
        String[] cityKarnataka=context.getResources().getStringArray(R.array.city_karnatka);
        String[] cityKerla=context.getResources().getStringArray(R.array.city_kerla);
        String[] cityMP=context.getResources().getStringArray(R.array.city_mp);
        String[] cityMaharashtra=context.getResources().getStringArray(R.array.city_maharashtra);
        String[] cityMeghalaya=context.getResources().getStringArray(R.array.city_mehghalaya);
        String[] cityMizoram=context.getResources().getStringArray(R.array.city_mizoram);
        String[] cityOdissa=context.getResources().getStringArray(R.array.city_odissa);
        String[] cityPondichari=context.getResources().getStringArray(R.array.city_pndichery);
        String[] cityPunjab=context.getResources().getStringArray(R.array.city_punjab);
        String[] cityRajsthan=context.getResources().getStringArray(R.array.city_rajsthan);
        String[] citySikkim=context.getResources().getStringArray(R.array.city_sikkim);
        String[] cityTamilnadu=context.getResources().getStringArray(R.array.city_tamilnadu);
        String[] cityTelangan=context.getResources().getStringArray(R.array.city_telangana);
        String[] cityTripura=context.getResources().getStringArray(R.array.city_tripura);
        String[] cityUP=context.getResources().getStringArray(R.array.city_up);
        String[] cityUK=context.getResources().getStringArray(R.array.city_uk);
        String[] cityWestBengal=context.getResources().getStringArray(R.array.city_westbengal);

        cityLinkedHashMap.put("ANDHRA PARDESH", cityAndhra);
        cityLinkedHashMap.put("ARUNACHAL PRADESH", cityArunanchal);
        cityLinkedHashMap.put("ASSAM", cityAssam);
        cityLinkedHashMap.put("BIHAR", cityBihar);
        cityLinkedHashMap.put("CHANDIGARH", cityChandiGarh);
        cityLinkedHashMap.put("CHATTISH GARH", city36Garh);
        cityLinkedHashMap.put("DAMAN & DIU", cityDamanAndDiu);
        cityLinkedHashMap.put("DELHI", cityDelhi);
        cityLinkedHashMap.put("GOA", cityGoa);
        cityLinkedHashMap.put("GUJRAT", cityGujrat);
        cityLinkedHashMap.put("HARYANA", cityHaryana);
        cityLinkedHashMap.put("HIMACHAL PRADESH", cityHimanchal);
        cityLinkedHashMap.put("JAMMU & KASHMIR", cityJandK);
        cityLinkedHashMap.put("JHARKHAND", cityJharkhand);
        cityLinkedHashMap.put("KARANATKA", cityKarnataka);
        cityLinkedHashMap.put("KERALA", cityKerla);
        cityLinkedHashMap.put("MADHAYA PRADESH", cityMP);
        cityLinkedHashMap.put("MAHARASHTRA", cityMaharashtra);
        cityLinkedHashMap.put("MEGHALAYA", cityMeghalaya);
        cityLinkedHashMap.put("MIZORAM", cityMizoram);
        cityLinkedHashMap.put("ODISHA", cityOdissa);
        cityLinkedHashMap.put("PONDICHERRY", cityPondichari);
        cityLinkedHashMap.put("PUNJAB", cityPunjab);
        cityLinkedHashMap.put("RAJASTHAN", cityRajsthan);
        cityLinkedHashMap.put("SIKKIM", citySikkim);
        cityLinkedHashMap.put("TAMILNADU", cityTamilnadu);
        cityLinkedHashMap.put("TELANGANA", cityTelangan);
        cityLinkedHashMap.put("TRIPURA", cityTripura);
        cityLinkedHashMap.put("UTTAR PRADESH", cityUP);
        cityLinkedHashMap.put("UTTARAKHAND", cityUK);
        cityLinkedHashMap.put("WEST BENGAL", cityWestBengal);
    }

    /**
     * Builds the city-to-district map from two parallel arrays, with only the key array's length
     * bounding the loop.
     */
    public void initDistrictMap(){

        String[] city_as_key = context.getResources().getStringArray(R.array.key_city);
        String[] district_as_value = context.getResources().getStringArray(R.array.district_list_all);
        // Index i of key_city pairs with index i of district_list_all, so the district array must
        // be at least as long as the key array or this throws ArrayIndexOutOfBoundsException; a
        // city repeated in key_city keeps the district from its last index.
        for(int i=0;i<city_as_key.length;i++){
            districtLinkedHashMap.put(city_as_key[i],district_as_value[i]);
        }
    }
}
