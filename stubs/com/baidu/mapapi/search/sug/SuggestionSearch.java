// Stand-in for the Baidu search SDK's type-ahead place search (com.baidu.mapapi.search.sug.SuggestionSearch),
// which no package registry serves. It answers from the small places table (Places, places.json):
// the places whose name contains the keyword, in the option's city when one is given, best match
// first. The answer reaches the listener on the main thread; with no match, error is
// RESULT_NOT_FOUND and getAllSuggestions() is null.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Sends the request; false when this search is destroyed or option is null. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final SuggestionResult result = suggest(option.keyword, option.city);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    /** Drops pending answers; later requests return false. */
    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    static SuggestionResult suggest(String keyword, String city) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (Places.Place place : Places.search(keyword, city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = place.latLng();
            info.uid = place.cityCode + ":" + place.name;
            info.address = place.address;
            list.add(info);
        }
        if (list.isEmpty()) {
            return new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        return new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, list);
    }
}
