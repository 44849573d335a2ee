/*
 * Shows a list of MainModel entries as rows with a two-digit number and a title, and opens
 * DetailActivity with the tapped entry. getView binds rows from mArrMain, the list currently
 * shown, while getFilter always searches mArrOriginMain, the full list. publishResults swaps the
 * filtered result into mArrMain and refreshes the rows. Both fields start as the same list object,
 * and only filtering makes them differ. After opening a detail screen, an interstitial is shown
 * when the "noads" preference reads -1.
 */
package cyralia.com.vna.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.commonmistakesenglish.DetailActivity;
import cyralia.com.vna.commonmistakesenglish.R;
import cyralia.com.vna.data.PreferenceData;
import cyralia.com.vna.model.MainModel;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter implements Filterable {

    private Activity mActivity;
    /**
     * Rows currently shown; getCount, getView and the click handler all index into it, and
     * publishResults replaces it.
     */
    private ArrayList<MainModel> mArrMain;
    /**
     * Full unfiltered list; every search starts from it, so a shorter query can widen the results
     * again.
     */
    private ArrayList<MainModel> mArrOriginMain;
    private LayoutInflater mInflater;
    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;

    public MainAdapter(Activity activity, ArrayList<MainModel> arrMain) {
        this.mActivity = activity;
        this.mArrMain = arrMain;
        this.mArrOriginMain = arrMain;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mFunctionCommon = new FunctionCommon(mActivity);
        this.mPreData = new PreferenceData(mActivity);
    }

    @Override
    public int getCount() {
        return mArrMain.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the MainModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MainHolder mMainHolder;
        // Inflation, view lookups, typeface loading and title styling happen only for a new row; a
        // recycled row reuses its tagged holder.
        if (convertView == null) {
            mMainHolder = new MainHolder();
            convertView = mInflater.inflate(R.layout.custom_row_main, null);

            mMainHolder.mView = convertView.findViewById(R.id.view_row_main);

            mMainHolder.mLnlMain = convertView.findViewById(R.id.lnl_row_main);

            mMainHolder.mTxtNumber = convertView.findViewById(R.id.txt_row_number);
            mMainHolder.mTxtTittle = convertView.findViewById(R.id.txt_row_tittle);

            mMainHolder.mTxtNumber.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf"));
            mFunctionCommon.onGetDataSetting(mActivity, mMainHolder.mTxtTittle, null);
            // Selecting the title lets it scroll as a marquee if the layout uses that ellipsize
            // mode.
            mMainHolder.mTxtTittle.setSelected(true);

            convertView.setTag(mMainHolder);
        } else {
            mMainHolder = (MainHolder) convertView.getTag();
        }

        MainModel mMainModel = mArrMain.get(position);

        // Colours alternate by position in the shown list, so filtering can change a row's colour.
        if (position % 2 == 0) {
            mMainHolder.mView.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
        } else {
            mMainHolder.mView.setBackgroundColor(mActivity.getResources().getColor(R.color.colorButtonUnPress));
        }
        int numberMain = mMainModel.getIdMain();
        // Pads to two digits: id 7 shows "07", 12 shows "12", and 100 or more is left as is.
        if (numberMain < 10) {
            mMainHolder.mTxtNumber.setText("0" + numberMain);
        } else {
            mMainHolder.mTxtNumber.setText("" + numberMain);
        }

        mMainHolder.mTxtTittle.setText(mMainModel.getTitleMain());

        // The listener is set on every bind because recycled rows would otherwise keep an old
        // position; it looks the entry up in mArrMain when clicked.
        mMainHolder.mLnlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSub = new Intent(mActivity, DetailActivity.class);

                MainModel mainModel = mArrMain.get(position);
                Bundle bundleSub = new Bundle();
                bundleSub.putSerializable(VariableCommon.VNA_OBJ, mainModel);
                intentSub.putExtra(VariableCommon.VNA_DATA, bundleSub);
                mActivity.startActivity(intentSub);
                // The detail activity is started first, and the ad is shown only when the stored
                // "noads" value is exactly -1.
                if (mPreData.getNoAds("noads") == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the filter output, which is the original list
                // itself when the query was empty.
                mArrMain = (ArrayList<MainModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<MainModel> mArrFilters = new ArrayList<>();

                // A null source list is treated as empty, so filtering returns no rows instead of
                // throwing.
                if (mArrOriginMain == null) {
                    mArrOriginMain = new ArrayList<>();
                }

                // Both the query and the row text are lowercased, and the row text is the padded
                // number plus the title; id 5 with title "Few" gives "05 few", which matches the
                // query "05 F" or "ew".
                if (constraint != null && constraint.length() != 0) {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mArrOriginMain.size(); i++) {
                        int idMain = mArrOriginMain.get(i).getIdMain();
                        String strMain = "";
                        if (idMain < 10) {
                            strMain = "0" + idMain;
                        } else {
                            strMain = idMain + "";
                        }
                        String data = strMain + " " + mArrOriginMain.get(i).getTitleMain();
                        if (data.toLowerCase().contains(constraint.toString())) {
                            // Matches are added as new MainModel objects built from the id, title
                            // and html.
                            MainModel itemModelMain = new MainModel(
                                    mArrOriginMain.get(i).getIdMain(),
                                    mArrOriginMain.get(i).getTitleMain(),
                                    mArrOriginMain.get(i).getHtmlMain());
                            mArrFilters.add(itemModelMain);
                        }
                    }
                    results.count = mArrFilters.size();
                    results.values = mArrFilters;
                } else {
                    results.count = mArrOriginMain.size();
                    results.values = mArrOriginMain;
                }
                return results;
            }
        };
    }

    /**
     * Caches a row's view lookups so they are found once per inflated view.
     */
    class MainHolder {
        private View mView;
        private LinearLayout mLnlMain;

        private TextView mTxtNumber;
        private TextView mTxtTittle;
    }
}
