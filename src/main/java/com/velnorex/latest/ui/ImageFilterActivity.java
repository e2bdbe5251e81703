/*
 * Lets the user apply GPU image filters and stickers to the bitmap found in Constants.bmp, then
 * passes captureLayout to CompressImage.tempImage and hands the returned file's path to
 * FinalImageSaveActivity. onCreate builds the screen in a fixed order: toolbar, views, bottom tab
 * pager, then the adapters and animations, and finally analytics and the interstitial ad. The
 * bottom pager holds two empty fragments; its selected page only decides whether the horizontal
 * filter list or sticker list is shown. Tapping a filter sets it on the GPUImageView and later
 * reads the filtered bitmap back into the plain ImageView. Tapping a sticker category fills a
 * paged sticker view that slides up. Leaving without saving asks for confirmation and may show an
 * interstitial ad, whose close handler returns to MainActivity.
 */
package com.velnorex.latest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velnorex.latest.R;
import com.velnorex.latest.Util.ClsCommon;
import com.velnorex.latest.Util.SharePrefrClass;
import com.velnorex.latest.model.Filter;
import com.velnorex.latest.pager.FragmentPageAdapter;
import com.velnorex.latest.pager.Fragment_Empty;
import com.velnorex.latest.stickerview.DrawableSticker;
import com.velnorex.latest.stickerview.StickerView;
import com.velnorex.latest.util.CompressImage;
import com.velnorex.latest.util.Constants;
import com.velnorex.latest.util.DataBinder;
import com.velnorex.latest.util.ImageOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import me.relex.circleindicator.CircleIndicator;

public class ImageFilterActivity extends AppCompatActivity {

    //global variables
    SharePrefrClass sharePrefrClass;
    /**
     * Static so the static addSticker can reach it from other classes. It holds the view found by
     * whichever instance last ran bindControls.
     */
    public static StickerView stickerView;
    Animation slide_up, slide_down;
    /**
     * Both start as the same reference from Constants.bmp. Only bitmap is replaced, each time a
     * filter's delayed readback runs.
     */
    Bitmap originalBitmap, bitmap;
    FilterAdapter filterAdapter;
    StickerAdapter stickerAdapter;
    RelativeLayout captureLayout;
    ImageView imageViewFilter;
    RelativeLayout stickerLayout;
    GPUImageView gpuImageView;
    RecyclerView recyclerViewFilter;
    LinearLayoutManager linearLayoutManagerFilter;
    RecyclerView recyclerViewSticker;
    LinearLayoutManager linearLayoutManagerSticker;
    CircleIndicator indicator;
    ViewPager stickerPager;
    /**
     * Used as the Context for the adapters, the leave dialog and the bottom pager items.
     */
    Activity activity = this;
    /**
     * Both lists are cleared and then replaced in initView by the lists DataBinder returns, so the
     * initial empty lists are never shown.
     */
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    ArrayList<Filter> stickerArrayList = new ArrayList<>();
    FragmentPageAdapter mAdapter;

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the shared stickerView. It needs an
     * instance to have run bindControls first, or stickerView is still null.
     */
    public static void addSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    InterstitialAd mInterstitialAd;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // bindControls must run before initView, which uses the views it finds. sharePrefrClass
        // must exist before setupInterstitialAd reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        bindToolbar();
        bindControls();
        bindPager();
        initView();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sharePrefrClass = new SharePrefrClass(ImageFilterActivity.this);
        setupInterstitialAd();
    }

    /**
     * Picks the ad unit id: the stored one when SharePrefrClass reports it contains one, else
     * ClsCommon.ADV_INTERSTITIAL_ID. The ad is loaded at once so it may be ready when the user
     * confirms leaving.
     */
    private void setupInterstitialAd()
    {
        mInterstitialAd = new InterstitialAd(ImageFilterActivity.this);

        if (sharePrefrClass.isContains())
        {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        }
        else
        {
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
        }

        mInterstitialAd.loadAd(ClsCommon.GetAdRequest());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            // When the ad is shown from the leave dialog, that branch does not navigate, so
            // closing the ad is what returns to MainActivity and finishes this screen.
            @Override
            public void onAdClosed()
            {
                Log.e("onAdClosed", "onAdClosed");
                super.onAdClosed();
                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                finish();
            }
        });
    }

    /**
     * True only when an active network exists and reports connected or connecting. A null active
     * network counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Both lists scroll horizontally and are not reversed. stickerView is assigned here, which is
     * what makes addSticker usable.
     */
    private void bindControls() {
        gpuImageView = findViewById(R.id.gpuImageView);
        imageViewFilter = findViewById(R.id.imageViewFilter);
        captureLayout = findViewById(R.id.captureLayout);
        stickerPager = findViewById(R.id.stickerPager);
        indicator = findViewById(R.id.indicator);
        stickerLayout = findViewById(R.id.stickerLayout);

        //filterRecyclerView
        recyclerViewFilter = findViewById(R.id.recyclerViewFilter);
        linearLayoutManagerFilter = new LinearLayoutManager(ImageFilterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFilter.setLayoutManager(linearLayoutManagerFilter);

        //stickerRecyclerView
        recyclerViewSticker = findViewById(R.id.recyclerViewSticker);
        linearLayoutManagerSticker = new LinearLayoutManager(ImageFilterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSticker.setLayoutManager(linearLayoutManagerSticker);

        stickerView = findViewById(R.id.sticker_view);
    }

    /**
     * The ImageView shows the bitmap and the GPUImageView holds the same bitmap as the source that
     * filters are applied to.
     */
    private void initView() {
        originalBitmap = Constants.bmp;
        bitmap = originalBitmap;
        imageViewFilter.setImageBitmap(originalBitmap);
        gpuImageView.setImage(originalBitmap);

        filterArrayList.clear();
        filterArrayList = DataBinder.fetchFilters();
        filterAdapter = new FilterAdapter(activity, filterArrayList);
        recyclerViewFilter.setAdapter(filterAdapter);

        stickerArrayList.clear();
        stickerArrayList = DataBinder.fetchSticker();
        stickerAdapter = new StickerAdapter(activity, stickerArrayList);
        recyclerViewSticker.setAdapter(stickerAdapter);

        // The sticker view starts unlocked. onOptionsItemSelected locks it only around the capture
        // for saving.
        stickerView.setBackgroundColor(getResources().getColor(R.color.white));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // The Filter tab is shown first. INVISIBLE keeps the sticker list's space in the layout,
        // and the sticker panel stays GONE until a category is tapped.
        recyclerViewSticker.setVisibility(View.INVISIBLE);
        stickerLayout.setVisibility(View.GONE);
    }

    /**
     * The custom back icon arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void bindToolbar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_unpress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindPager() {
        final ViewGroup tabBottom = findViewById(R.id.tabBottom);
        tabBottom.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab, tabBottom, false));

        //bottom
        ViewPager viewPagerBottom = findViewById(R.id.viewPagerBottom);
        SmartTabLayout viewPagerBottomTab = findViewById(R.id.viewPagerBottomTab);
        final LayoutInflater inflater = LayoutInflater.from(viewPagerBottomTab.getContext());

        // Positions 0 and 1 match the two pages added below, and both tabs use the same text
        // colour. Any other position throws, so adding a page also needs a new case here.
        viewPagerBottomTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView textView = (TextView) inflater.inflate(R.layout.custom_tab_single_item, container, false);
                switch (position) {
                    case 0:
                        textView.setText("Filter");
                        textView.setTextColor(Color.parseColor("#fa000000"));
                        break;
                    case 1:
                        textView.setText("Sticker");
                        textView.setTextColor(Color.parseColor("#fa000000"));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return textView;
            }
        });

        //bottom
        FragmentPagerItems pages = new FragmentPagerItems(activity);

        // Both pages are the same empty fragment. Only the selected index matters, through the
        // page change listener below.
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));

        //bottom
        viewPagerBottom.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        viewPagerBottomTab.setViewPager(viewPagerBottom);
        viewPagerBottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page 0 shows the filter list and slides the sticker panel down if it is open. Page 1
            // only shows the sticker list; the panel stays closed until applySticker opens it.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        recyclerViewFilter.setVisibility(View.VISIBLE);
                        recyclerViewSticker.setVisibility(View.INVISIBLE);

                        if (stickerLayout.getVisibility() == View.VISIBLE) {
                            stickerLayout.startAnimation(slide_down);
                            stickerLayout.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        recyclerViewFilter.setVisibility(View.INVISIBLE);
                        recyclerViewSticker.setVisibility(View.VISIBLE);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * position indexes DataBinder.stickerFolderName(). The asset files in that folder are stored
     * in the static MyPhotoActivity.stringArrayList, which the new FragmentPageAdapter then
     * receives.
     */
    private void applySticker(int position) {
        try {
            MyPhotoActivity.stringArrayList = DataBinder.listFilesAsset(DataBinder.stickerFolderName().get(position), getApplicationContext());
        } catch (IOException e) {
            // On failure the trace is printed and whatever MyPhotoActivity.stringArrayList held
            // before is used for the pager.
            e.printStackTrace();
        }
        mAdapter = new FragmentPageAdapter(getSupportFragmentManager(), MyPhotoActivity.stringArrayList, getResources());
        // Keeps up to four pages on each side of the current one alive.
        stickerPager.setOffscreenPageLimit(4);
        stickerPager.setAdapter(mAdapter);
        indicator.setViewPager(stickerPager);
        // Registers the indicator's observer so its dots follow changes to the adapter's data.
        mAdapter.registerDataSetObserver(indicator.getDataSetObserver());

        // slide_up plays only when opening from hidden. Tapping another category while the panel
        // is open just swaps the pages without replaying the animation.
        if (stickerLayout.getVisibility() != View.VISIBLE) {
            stickerLayout.startAnimation(slide_up);
        }
            stickerLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the toolbar back button through onBackPressed, so it closes the panel or asks
            // for confirmation exactly like the device back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                // The sticker view is locked while captureLayout is written out by
                // CompressImage.tempImage and unlocked again after the next screen is started.
                if (!stickerView.isLocked()) stickerView.setLocked(true);

                File imgFile = CompressImage.tempImage(getApplicationContext(), captureLayout);

                Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                intent.putExtra(Constants.INT_IMAGEPATH, imgFile.getAbsolutePath());
                // The image path and the fixed store value "Gallery_2" are the two extras
                // FinalImageSaveActivity receives.
                intent.putExtra(Constants.INT_STOREPATH, "Gallery_2");

                startActivity(intent);
                finish();
                // Called after finish so the slide-left animation replaces the default transition
                // for this exit.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                if (stickerView.isLocked()) stickerView.setLocked(false);
                return true;
            default:
                // Returning false for other items lets the framework handle them.
                return false;

        }
    }

    /**
     * Works in two stages: the first press closes an open sticker panel, and a later press asks
     * whether to leave without saving.
     */
    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.startAnimation(slide_down);
            stickerLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(activity);
            alertDialogbuilder.setMessage("Are you sure you want to leave without saving?");
            alertDialogbuilder.setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ad is shown only when the network is available and the ad has finished
                    // loading; MainActivity is then opened from onAdClosed. In every other case
                    // MainActivity is started here with CLEAR_TOP and this screen finishes.
                    if (ClsCommon.isNetworkAvailable(ImageFilterActivity.this))
                    {
                        Log.e("1", "1");
                        if (mInterstitialAd.isLoaded())
                        {
                            Log.e("2", "2");
                            mInterstitialAd.show();
                        }
                        else
                            {
                            Intent i = new Intent(ImageFilterActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }
                    else
                        {
                            Intent i = new Intent(ImageFilterActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                    }
                }
            });

            alertDialogbuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            // Not cancelable, so only Leave or Cancel dismisses the dialog.
            alertDialogbuilder.setCancelable(false);
            alertDialogbuilder.show();
        }
    }

    /**
     * Lists the filters from DataBinder.fetchFilters and applies the tapped one to the activity's
     * GPUImageView.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
        ArrayList<Filter> list;
        Context context;
         /**
          * Index of the highlighted filter as a string. It starts at "0", so the first filter is
          * bordered at launch; an empty string would hide every border.
          */
         String selection = "0";

        public FilterAdapter(Context context, ArrayList<Filter> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_camera_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Decodes the thumbnail resource and makes it circular on every bind.
            holder.thumbnail.setImageBitmap(ImageOperation.generateCircularBitmap(BitmapFactory.decodeResource(getResources(), list.get(position).getThumb())));
            holder.txtTitle.setText(list.get(position).getTitle());
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.Font_Color));
            holder.camIcon.setVisibility(View.GONE);

            if (selection.equals("")) {
                holder.border.setVisibility(View.INVISIBLE);
            } else {
                // Parses selection on each bind. For example, after tapping item 3 selection is
                // "3", so only row 3 shows its border.
                if (position == Integer.parseInt(selection))
                    holder.border.setVisibility(View.VISIBLE);
                else
                    holder.border.setVisibility(View.INVISIBLE);
            }

            // The filter is set on the GPUImageView first. A Handler created on this UI thread
            // then reads the filtered bitmap back 100 ms later and shows it in imageViewFilter
            // while also storing it in bitmap.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        gpuImageView.setFilter(DataBinder.applyFilter(position, activity));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                                imageViewFilter.setImageBitmap(bitmap);
                            }
                        }, 100);

                        // Reached only if setting the filter did not throw. The whole list is then
                        // rebound so the border moves from the old row to the new one.
                        selection = String.valueOf(position);
                        notifyDataSetChanged();
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (Surface.OutOfResourcesException ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException npex) {
                        npex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the row views found once per inflated item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, camIcon;
            RelativeLayout border;
            TextView txtTitle;
            LinearLayout mainView;

            public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                camIcon = itemView.findViewById(R.id.camIcon);
                border = itemView.findViewById(R.id.border);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                mainView = itemView.findViewById(R.id.mainView);
            }
        }
    }

    /**
     * Lists sticker categories from DataBinder.fetchSticker. Tapping one passes its index to
     * applySticker, which fills and opens the sticker pager.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        ArrayList<Filter> list;
        Context context;

        public StickerAdapter(Context context, ArrayList<Filter> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            holder.sticker_img.setImageBitmap(ImageOperation.generateCircularBitmap(BitmapFactory.decodeResource(getResources(), list.get(position).getThumb())));

            holder.sticker_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySticker(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the single sticker image view of each row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView sticker_img;

            public ViewHolder(View itemView) {
                super(itemView);
                sticker_img = itemView.findViewById(R.id.sticker_img);
            }
        }
    }
}
