/*
 * Shows the videos of one station page, passed in the "path" extra, as a horizontally scrolling
 * grid, and pages through it. setStationView stops any earlier RunUpdateGrid thread, clears the
 * grid and starts a new one. That thread parses the page with htmParser and posts MSG_PAGEINFO
 * once, then one MSG_UPDATEGRID per item, to handler. The handler runs drawGrid on the UI thread
 * to fill cells top to bottom, column after column. selStation holds the page number and items
 * that both threads use. Tapping a cell opens VideoPlayerActivity, and the loader pauses on isWait
 * until onResume wakes it.
 */
package com.ks.starwartv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.ks.starwartv.parser.DefaultParser;
import com.ks.starwartv.parser.HtmParser;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CataActivity extends BaseActivity  implements View.OnClickListener{
	private LayoutInflater mInflater;
	private LinearLayout data;
	private ArrayAdapter<StationEntity> adapter;
	private boolean exit;
	private static final int MSG_UPDATEGRID = 21;
	private static final int MSG_PAGEINFO = 30;
	
	private HorizontalScrollView cScroll;
	private boolean firstRun;
	/**
	 * Columns get a falling tag id, starting at -2 for the first column. currentCount is the
	 * 1-based number of the next cell, and drawGrid derives each cell's slot from both.
	 */
	private int currentConlumID = -1;
	private int currentCount = 1;
	private TextView pageInfo = null;
	private Button btnNextPage;
	private Button btnPrevPage;
	private int itemh = 150;
	private int itemw = 150;
	private int displayHeight;
	private int displayWidth;
	private int gridLinesNum = 2;
	private boolean isWait = false;
	private StationEntity selStation = null;
	private MyApp myApp = null;
	private HtmParser htmParser = null;
	private FinalBitmap fb ;
	private String selChUrl = null;
	
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent once per load, with the item count as text in obj. The pager buttons show only
			// when the station can page, and the waiting overlay shown by setStationView is hidden
			// here.
			case MSG_PAGEINFO:
				pageInfo.setVisibility(View.VISIBLE);
				if (selStation.canNextPage){
					btnNextPage.setVisibility(View.VISIBLE);
					btnPrevPage.setVisibility(View.VISIBLE);
					pageInfo.setText("第" + selStation.pageNo + "页,共 " + msg.obj + " 个视频");
				}else{
					btnNextPage.setVisibility(View.INVISIBLE);
					btnPrevPage.setVisibility(View.INVISIBLE);
					pageInfo.setText("共 " + msg.obj + " 个视频");
				}
				hideWaiting();
				break;
			case MSG_UPDATEGRID:
				// Two cells per column, square cells, with the date line.
				drawGrid((GridItemEntity) msg.obj,2,1, true);
				break;
			default:
				break;
			}
		};
	};
	private RunUpdateGrid runUpdateGrid = new RunUpdateGrid();
	private View.OnClickListener imageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GridItemEntity item = (GridItemEntity) v.getTag();
			if (item != null && item.url != null) {
				Intent intent = new Intent(CataActivity.this,
						VideoPlayerActivity.class);
				Log.d("palyurl=",item.url);
				intent.putExtra("path", item.url);
				intent.putExtra("title", item.name);
				startActivity(intent);
				// The loader checks isWait before each item, so it stops fetching while the player
				// is in front.
				if (runUpdateGrid != null && runUpdateGrid.isAlive()) {
					isWait = true;
				}
			} else {
				CataActivity.this.showTips("视频源为空，无法播放！");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cata);
		cScroll = (HorizontalScrollView) findViewById(R.id.horizontalview);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 63 pixels are kept out of the height that the grid cells share.
		displayHeight = dm.heightPixels - 63;
		displayWidth = dm.widthPixels;
		mInflater = LayoutInflater.from(this);
		data = (LinearLayout) findViewById(R.id.layout_webnav);
		pageInfo = (TextView) findViewById(R.id.page_info);
		
		btnNextPage = (Button)findViewById(R.id.c_gridpage_btnNext);
		btnNextPage.setOnClickListener(this);
		btnPrevPage = (Button)findViewById(R.id.c_gridpage_btnPrevious);
		btnPrevPage.setOnClickListener(this);
		
		myApp = (MyApp) getApplicationContext();
		fb = FinalBitmap.create(this);
		fb = fb.configDiskCachePath("/sdcard/swtv/cache");
		fb = fb.configMemoryCachePercent(0.6f);
		fb.configLoadingImage(R.drawable.ic_launcher);
		// setStationView shows the overlay again. The view is already attached by then, so that
		// second call adds nothing.
		showWaiting(false);
		
		Intent myIntent = getIntent();
		selChUrl = myIntent.getStringExtra("path");
		// htmParser must be set before setStationView, because the loader thread uses it at once.
		htmParser = new DefaultParser(this);
		
		selStation = new StationEntity("",selChUrl,"_page_",0);
		setStationView(MSG_UPDATEGRID);
	}

	@Override
	protected void onDestroy() {
		// exit ends the loader's loop at its next item.
		exit = true;
		// Releases a loader still paused for the player.
		if (runUpdateGrid != null)
			runUpdateGrid.interrupt();
		MyApp.getInstance().removeAllBitmap();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		itemh = displayHeight / gridLinesNum;
		itemw = itemh;
		if (runUpdateGrid != null && runUpdateGrid.isAlive()) {
			// wake the loader thread paused while the player was open
			synchronized (runUpdateGrid) {
				// notify needs the thread's monitor. Clearing isWait under the same lock lets the
				// waiting loop see it cleared when it wakes.
				isWait = false;
				runUpdateGrid.notify();
			}
		} else if (firstRun) {
			firstRun = !firstRun;
		}
		super.onResume();
	}

	/**
	 * Builds a fresh StationEntity for url and fetches its item list through DefaultParser, using
	 * the entity's page number and scale. When a page after the first comes back empty, pageNo
	 * steps back by one.
	 */
	public StationEntity getStationItems(String url) {
		StationEntity station = new StationEntity("",url,"_page_",0);
		DefaultParser paser = new DefaultParser(this);
		List<GridItemEntity> list = paser.getOriUrls(station.parser,station.url,new Object[]{station.pageNo,station.pageNoScale});
		station.items = null;
		station.items = list;
		if (list.size() < 1 && station.pageNo > 1)
			station.pageNo -= 1;
		return station;
	}

	private void drawGrid(GridItemEntity gie, int num, int wRadio,
			boolean drawDateText) {
		if (gie != null) {
			// num 0 is treated as 1 to avoid division by zero. Each cell takes an equal share of
			// the height, less 2 pixels for its 1-pixel top and bottom margins.
			if (num == 0)
				num = 1;
			itemh = (displayHeight / num) - 2;
			itemw = itemh * wRadio;
			LinearLayout ll = null;
			// start a new column of num empty cells when the previous one is full
			if ((currentCount - 1) % num <= 0) {
				ll = (LinearLayout) mInflater.inflate(R.layout.item_column, null);
				currentConlumID--;
				ll.setTag("columnId_" + currentConlumID);
				for (int j = 0; j < num; j++) {
					LinearLayout child = new LinearLayout(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemw, itemh);// 1个元素
					lp.setMargins(1, 1, 1, 1);
					child.setGravity(Gravity.CENTER);
					child.setLayoutParams(lp);
					child.setOrientation(LinearLayout.VERTICAL);
					child.setTag("item_" + j);
					child.setFocusable(true);
					ll.addView(child);
				}
				data.addView(ll);
			} else {
				ll = (LinearLayout) data.findViewWithTag("columnId_"
						+ currentConlumID);
			}

			// With num 2: count 1 gives step 0. Count 2 gives 2 % 2 - 1 = -1, which maps to slot
			// 1. Count 3 gives step 0 again, in a new column.
			int step = currentCount % num - 1;
			if (step == -1)
				step = num - 1;
			LinearLayout child = (LinearLayout) ll.findViewWithTag("item_"+ step);
			if (child != null) {
				child.setBackgroundResource(R.drawable.grid_selector);
				// Replacing the slot tag with the item means a filled cell is no longer found by
				// its slot tag. The click listener reads the item back from this tag.
				child.setTag(gie);
				child.setOnClickListener(imageClick);
				child.setPadding(8, 8,8,8);

				if (gie.thumbUrl != null) {
					ImageView v = new ImageView(this);
					// The thumbnail fits inside the 8-pixel padding on each side and takes 60% of
					// the cell height. The same size is passed to FinalBitmap's display.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemw - 16,(int) (itemh * 0.6));
					v.setLayoutParams(params);
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fb.display(v, gie.thumbUrl,itemw - 16, (int) (itemh * 0.6));
					child.addView(v);
				}

				TextView tName = new TextView(this);
				tName.setText(gie.name);
				tName.setTextColor(getResources().getColor(R.color.white));
				tName.setTextSize(20);
				tName.setGravity(Gravity.CENTER);
				child.addView(tName);

				if (drawDateText) {
					TextView tDate = new TextView(this);
					tDate.setText(gie.sDate);
					tDate.setTextColor(getResources().getColor(R.color.red));
					tDate.setTextSize(16);
					child.addView(tDate);
				}
				
				// Counted only when the slot was found, so the next item tries the same slot
				// again.
				currentCount++;
			}
		}
	}

	/**
	 * Stops the current loader before resetting the grid. Clearing runTag makes it return at its
	 * next check, and interrupt breaks a pending wait; the grid is reset once it has ended, without
	 * the messages it left queued.
	 */
	private void setStationView(int what) {
		// The overlay stays until the new loader's MSG_PAGEINFO hides it.
		showWaiting(false);
		if (runUpdateGrid != null) {
			runUpdateGrid.runTag = false;
			runUpdateGrid.interrupt();
		}
		while (runUpdateGrid != null && runUpdateGrid.isAlive()) {
			try {
				// This polling runs on the calling thread, which is the UI thread for every shown
				// caller. It blocks that thread until the old loader ends.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		handler.removeMessages(MSG_UPDATEGRID);
		handler.removeMessages(MSG_PAGEINFO);
		runUpdateGrid = null;

		MyApp.getInstance().removeAllBitmap();
		data.destroyDrawingCache();
		data.removeAllViews();
		data = null;
		data = (LinearLayout) findViewById(R.id.layout_webnav);

		pageInfo.setVisibility(View.INVISIBLE);
		// Reset so the next drawGrid opens a new column tagged -2 and fills its slot 0.
		currentCount = 1;
		currentConlumID = -1;
		if (what == MSG_UPDATEGRID) {
			// runUpdateGrid is always null here, so each load gets a new thread, since a Thread
			// can be started only once. Any other what only clears the grid.
			if (runUpdateGrid == null) {
				runUpdateGrid = new RunUpdateGrid();
			}
			runUpdateGrid.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = false;
		// Paging keys that were handled return true. Other keys, and paging that was not possible,
		// go to super.
		if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {//下一页
			result = nextPage();
		}else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {//上一页
			result = prevPage();
		}
		
		result = result?result:super.onKeyDown(keyCode, event);
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.c_gridpage_btnPrevious :
			prevPage();
			break;
		case R.id.c_gridpage_btnNext:
			nextPage();
			break;
		}
	}

	private boolean nextPage(){
		boolean result = false;
		if (selStation.canNextPage) {
			selStation.pageNo += 1;
			// The old page's items are dropped before the reload fills selStation again.
			selStation.items.clear();
			setStationView(MSG_UPDATEGRID);
			showTips("下一页,第" + selStation.pageNo + "页");
			result = true;
		}
		return result;
	}
	
	private boolean prevPage(){
		boolean result = true;
		// Going back needs a station that can page and a page past the first. Page 2 goes to 1,
		// while on page 1 the method returns false so the key falls through to super.
		if (selStation.canNextPage && selStation.pageNo > 1) {
			selStation.pageNo -= 1;
			selStation.items.clear();
			setStationView(MSG_UPDATEGRID);
			showTips("上一页,第" + selStation.pageNo + "页");
		}else
			result = false;
		return result;
	}

	class RunUpdateGrid extends Thread {

		/**
		 * Set true when the thread starts. setStationView sets it false to cancel the thread.
		 */
		public boolean runTag = false;

		@Override
		public void run() {
			runTag = true;
			if (selStation != null) {
				// Parsing the page can take long, so cancellation is checked again before anything
				// is posted.
				htmParser.setStationItems(selStation);
				if (!runTag)
					return;
				Message message = new Message();
				message.what = MSG_PAGEINFO;
				// The count is sent as text and used directly in the page info line.
				message.obj = "" + selStation.items.size();
				handler.sendMessage(message);
				int j = 0;
				Log.d("MainActivity:RunUpdateGrid-run", "selStation.items.size()="+selStation.items.size()+",pageno="+selStation.pageNo);
				for (int i = 0; i < selStation.items.size(); i++) {
					if (!exit && runTag) {
						// Each request pauses the loop until onResume clears the flag and notifies
						// the thread, which waits on itself.
						if (isWait) {
							synchronized (this) {
								try {
									// An interrupt from setStationView or onDestroy ends the wait
									// early. The runTag check before sending, or the exit check on
									// the next item, then ends the run.
									while (isWait)
										this.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						GridItemEntity gie = htmParser.getStationItem(selStation.items.get(i));
						if (gie != null) {
							j += 1;
							// idx keeps the item's place in the station list. It can differ from
							// its cell number when null items were skipped.
							gie.idx = i;
							Message msg = new Message();
							msg.what = MSG_UPDATEGRID;
							msg.obj = gie;
							if (!runTag)
								return;
							handler.sendMessage(msg);
						} else {
							Log.e("MainActivity:RunUpdateGrid-run", "GridItemEntity is null!");
						}
					} else {
						return;
					}
				}

			}
		}
	}
}
