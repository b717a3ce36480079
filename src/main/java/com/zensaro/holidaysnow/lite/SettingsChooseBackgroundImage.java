/*
 * Shows images listed by MyGridViewData in a grid so the user can pick one as the background. The
 * spinner chooses whether internal or external storage is queried; when external storage is not
 * mounted, internal is queried at once. The query runs off the main thread, and the adapter is set
 * back on it. Clicking a cell decodes that image on a worker thread to choose a sample size. It
 * then stores the path, the sample size and finishActivity=true before closing, so the background
 * chooser also closes on its next resume.
 */
package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

public class SettingsChooseBackgroundImage extends Activity {
	private static final String TAG                  = "SettingsChooseBackgroundImage";
	/**
	 * Shared by the query thread, the adapter and the click handler; grid positions index into it.
	 */
	private MyGridViewData      myGridData           = null;
	private ProgressDialog      dialog               = null;
	private GridView            gridView             = null;
	private MyPrefs				myPrefs				 = null;
	
	public SettingsChooseBackgroundImage() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > SettingsChooseBackgroundImage()"); 
    	MyHelpers.memoryStats(TAG); 	
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onCreate(savedInstanceState);"); 
        setContentView(R.layout.grid_view);
        
        myPrefs = new MyPrefs(getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE));
        
        myGridData = new MyGridViewData(this);

        gridView = (GridView) findViewById(R.id.ImageGrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                dialog = new ProgressDialog(SettingsChooseBackgroundImage.this);
                dialog.setCancelable(true);
                dialog.setMessage("Processing Background...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();

                new Thread(new Runnable() {
                    public void run() {
                        boolean     run         = true;
                        int         height      = myPrefs.getInt("screenHeight", 10),
                                    sampleSize  = 30;
                        Bitmap      src         = null;

                        while (run) {
                            // view.getId() is the cell position set in ImageAdapter.getView, so it
                            // maps back to the clicked image's thumb path.
                            src = MyBitmapHelpers.bitmapFromPathBfo(myGridData.getThumbPath(view.getId()), sampleSize);

                            // The target is 70% of the saved screen height, and the sample size
                            // steps down by 2 from 30. E.g. screenHeight 800 gives 560: a
                            // 400-pixel decode at 30 moves to 28, and so on. Since 30 is even the
                            // steps land exactly on 2, which ends the loop without a decode at 2.
                            if (height * 0.7 > src.getHeight()) {
                                sampleSize -= 2;
                                if (sampleSize == 2) run = false;
                            } else {
                                run = false;
                            }

                            // Each decode is released before the next, so only one bitmap is held
                            // at a time.
                            src.recycle();
                            System.gc();
                            src = null;
                        }

                        // The key that the bundled-background screen fills with a resource id
                        // holds a file path here.
                        myPrefs.putString("backgroundImage", myGridData.getThumbPath(view.getId()));
                        // Read by the background chooser's onResume, which then closes itself, so
                        // both screens leave together.
                        myPrefs.putBoolean("finishActivity", true);
                        myPrefs.putInt("seekBar_backgroundImageQuality", sampleSize);

                        dialog.dismiss();
                        finish();
                    }
                }).start();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();    		
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onResume();"); 
        
		Spinner s = (Spinner) findViewById(R.id.spinnerImageSource);

		// Storage state is checked on every resume, and the spinner listener is set anew each
		// time.
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
					// Position 0 starts no query.
					if (position == 1)      {queryGridView(false);} 
		            else if (position == 2) {queryGridView(true);}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
		} else {
			// Without mounted external storage only internal images can be listed, so the spinner
			// is hidden and that query starts at once.
			s.setVisibility(View.GONE);
			queryGridView(false);
		}	
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onPause();"); 
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onDestroy();"); 
        System.gc();
    }

    public void goBack(View v) {finish();}
	
    private void queryGridView(final boolean isExternal) {
	    dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage("Loading images, please wait...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(1);
		dialog.show();

		// Created on the UI thread, since queryGridView is called from onResume and the spinner
		// listener, so handleMessage dismisses the dialog there once the query thread ends.
		final Handler handler = new Handler() {
    		@Override
			public void handleMessage(Message msg) {
    			dialog.dismiss();
			}
		};

		Thread checkUpdate = new Thread() {
        	public void run() {
		    	if (myGridData.queryImages(isExternal, dialog)) {	    		
		    		dialog.dismiss();
		    		runOnUiThread(new Runnable() {
		    			public void run() {
			    			// Adapters must be set on the UI thread, hence runOnUiThread.
			    			gridView.setAdapter(new ImageAdapter(SettingsChooseBackgroundImage.this, myGridData));
		    			}
		    		});
		    	} else {
		    		dialog.dismiss();
		    		runOnUiThread(new Runnable() {
		    			public void run() {
		    				Toast t = Toast.makeText(getApplicationContext(), "No Images found !", Toast.LENGTH_LONG);
		    				t.setGravity(Gravity.CENTER,0,0);
                    		t.show();
		    			}
		    		});
		    	} 
		    	handler.sendEmptyMessage(0);
        	}
        };
        checkUpdate.start();
    }
    
    /**
     * Reads thumbnails straight from the shared MyGridViewData; getItem and getItemId both return
     * the position itself.
     */
    public class ImageAdapter extends BaseAdapter {
    	private MyGridViewData  myGridData = null;
    	private Context context;
    	
        public ImageAdapter(Context context, MyGridViewData gridData) {
        	this.context = context;
        	this.myGridData = gridData;
        }
        
        public int getCount() {return myGridData.getCount();}
        public Object getItem(int position) {return position;}
        public long getItemId(int position) {return position;}
        

        public View getView(int position, View convertView, ViewGroup parent) {
			MyLogger.log(false, MyLogger.LEVEL_DEBUG, TAG, TAG + " > VIEW: " + position);
        	ImageView imageView;
        	// Reuses a recycled cell when given one; a new cell is fixed at 85×85 pixels, cropped
        	// to fill, with 5 pixels of padding.
        	if (convertView == null) {  
        		imageView = new ImageView(context);
        		imageView.setLayoutParams(new GridView.LayoutParams(85, 85));
        		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageBitmap(myGridData.getThumbnail(position));
            // The id carries the position to the click handler; a recycled view has its id
            // rewritten here.
            imageView.setId(position); 
            return imageView;
        }
    }
}
