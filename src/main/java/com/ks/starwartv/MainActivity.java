/*
 * Shows a channel's video catalogue as a list of stations beside a horizontally scrolling grid of
 * thumbnails. The intent's "action" extra picks an HtmParser. A background thread fetches the
 * stations and posts them to the handler, which fills the list and selects the first entry.
 * Selecting a station runs setStationView: it stops any running RunUpdateGrid worker, clears the
 * grid and starts a new worker. The worker posts each built item to the handler, which draws it
 * with drawGrid. The UI thread and the worker share selStation, isWait, exit and runTag, and
 * paging changes selStation.pageNo and re-selects the station.
 */
package com.ks.starwartv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.ks.starwartv.parser.HtmParser;
import com.ks.starwartv.parser.HtmParserFactory;
import com.ks.starwartv.uic.MyAdapter;
import com.ks.starwartv.uic.MyListView;
import com.ks.starwartv.util.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private HorizontalScrollView cScroll;
	private LinearLayout data;

	private MyListView channelView;
	private MyAdapter adapter;
	/**
	 * displayHeight is the screen height less 63 pixels; drawGrid divides it among the rows of a
	 * column.
	 */
	private int displayWidth, displayHeight;
	
	private boolean exit;
	private FinalBitmap fb;

	// 当前加载的行数
	private int currentConlumID = -1;
	// 当前加载显示的视频数(1-n)
	private int currentCount = 1;

	private TextView pageInfo=null;
	private TextView txtLogo=null;
	private Button btnNextPage,btnPrevPage;
	private boolean firstRun;
	private final static int MSG_UPDATELIST = 10;
	private final static int MSG_UPDATEGRID = 21;

	/**
	 * drawGrid recomputes itemh and itemw for every item. workspaceWidth is the screen width left
	 * over beside the station list.
	 */
	private int itemh = 150, itemw = 150, gridLinesNum = 2, workspaceWidth;

	private StationEntity selStation = null;
	private int curPlayId = 0;

	private final static int MSG_PAGEINFO = 30;
	private final static int MSG_UPDATEGRID_ZDYZB = 22;
	private MyApp myApp=null;
	private HtmParser htmParser=null;
	/**
	 * Parsed from the "action" extra and compared with the MyConst.TV_* codes to pick the parser
	 * and the list width.
	 */
	private int curAction=3;
	/**
	 * Shared between the UI thread and the worker: imageClick sets it, and onResume clears it
	 * under the worker's lock.
	 */
	private boolean isWait;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cScroll = (HorizontalScrollView) findViewById(R.id.horizontalview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mInflater = LayoutInflater.from(this);
		data = (LinearLayout) findViewById(R.id.layout_webnav);
		channelView = (MyListView) findViewById(R.id.tvStation);
		pageInfo = (TextView) findViewById(R.id.page_info);
		txtLogo=(TextView) findViewById(R.id.txt_logo);
		btnNextPage=(Button)findViewById(R.id.c_gridpage_btnNext);
		btnNextPage.setOnClickListener(this);
		btnPrevPage=(Button)findViewById(R.id.c_gridpage_btnPrevious);
		btnPrevPage.setOnClickListener(this);
			
		displayHeight = dm.heightPixels - 63;
		displayWidth = dm.widthPixels;

		workspaceWidth = displayWidth - channelView.getLayoutParams().width;
		Intent intent=getIntent();
		txtLogo.setText(intent.getStringExtra("title"));
		// Integer.parseInt throws NumberFormatException if the extra is missing or not a number,
		// so the activity cannot start without a numeric "action".
		curAction=Integer.parseInt(intent.getStringExtra("action"));
		htmParser=HtmParserFactory.getParser(this,curAction);
		
		// myApp starts null, so on a new activity this block always runs once. It sets up the
		// thumbnail loader with a disk cache, half of memory and a placeholder image, then starts
		// the station load.
		if(myApp==null) {
			myApp=(MyApp) getApplicationContext();
			fb=FinalBitmap.create(this);
			fb=fb.configDiskCachePath("/sdcard/swtv/cache");
			fb=fb.configMemoryCachePercent(0.5f);
			fb.configLoadingImage(R.drawable.ic_launcher);
			setChannelView();
		}
	}

	@Override
	protected void onDestroy(){
		exit=true;
		// Releases a worker still paused for the player.
		if(runUpdateGrid!=null) runUpdateGrid.interrupt();
		MyApp.getInstance().removeAllBitmap();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// The worker waits on itself, so notify must hold the same monitor, the runUpdateGrid
		// object. Clearing isWait first lets its while loop end.
		if (runUpdateGrid!=null && runUpdateGrid.isAlive()){
			synchronized(runUpdateGrid){
				isWait=false;
				runUpdateGrid.notify();
			}
		}else if(firstRun){
			firstRun=!firstRun;
		}
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新左侧频道列表
			case MSG_UPDATELIST:			
				// The handler is created on the main thread, so every case here may touch views.
				final List<StationEntity> listData = (List<StationEntity>) msg.obj;
				// An empty station list shows a tip and leaves the grid empty.
				if(listData.size()<1){
					hideWaiting();
					showTips("尚未添加视频主题");
					break;
				}
				
				ViewGroup.LayoutParams lp = channelView.getLayoutParams();
				// The Letv and live TV columns get the other list width. workspaceWidth must be
				// recomputed after the width changes, since drawGrid sizes items from it.
				if(curAction==MyConst.TV_CNTV_ZB || curAction==MyConst.TV_LETV){
					lp.width=SysUtil.getDimen(MainActivity.this,R.dimen.cata_list_width1);
				}else{
					lp.width=SysUtil.getDimen(MainActivity.this,R.dimen.cata_list_width);
				}
				channelView.setLayoutParams(lp);
				workspaceWidth = displayWidth - channelView.getLayoutParams().width;
				channelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
							adapter.setSelectItem(position);
							adapter.notifyDataSetInvalidated();
							channelView.setSelection(position);
							
							selStation = listData.get(position);
							selStation.index=position;
							setStationView(MSG_UPDATEGRID);
					}
				});
				// Once the adapter is set, the click listener is called directly with a null view
				// for position 0, so the first station loads without a user tap.
				adapter = new MyAdapter(MainActivity.this,R.layout.tvstation_item, listData);
				channelView.setAdapter(adapter);			
				try {
					Thread.sleep(300);
				channelView.getOnItemClickListener().onItemClick(channelView,null,0,channelView.getItemIdAtPosition(0));
				} catch (Exception e) {
					e.printStackTrace();
					hideWaiting();
					showTips("加载视频列表失败");
				}		
				break;
			case MSG_UPDATEGRID:
				// Pads of 6 to 9 inches get 3 rows per column and other screens get 2, with square
				// items. With the default screensize of 42 in MyConst, 2 rows are used.
				if(MyConst.screensize>6.0 && MyConst.screensize<9.0){//pad
					drawGrid((GridItemEntity)msg.obj, 3, 1,true);
				}else{
					drawGrid((GridItemEntity)msg.obj, 2, 1,true);
				}
				break;
			case MSG_UPDATEGRID_ZDYZB:
				// Items marked "zb" are drawn 5 per column, each twice as wide as it is high.
				drawGrid((GridItemEntity)msg.obj, 5, 2,true);
				break;	
				//分页信息
			case MSG_PAGEINFO:
				pageInfo.setVisibility(View.VISIBLE);
				// Paging buttons and the page number appear only for stations that report more
				// pages.
				if(selStation.canNextPage){
					btnNextPage.setVisibility(View.VISIBLE);
					btnPrevPage.setVisibility(View.VISIBLE);
					pageInfo.setText("第"+selStation.pageNo+"页,共 "+msg.obj+" 个视频");
				}else{
					btnNextPage.setVisibility(View.INVISIBLE);
					btnPrevPage.setVisibility(View.INVISIBLE);
					pageInfo.setText("共 "+msg.obj+" 个视频");
				}
				hideWaiting();
				break;
			}

		}
	};

	Runnable runUpdateList = new Runnable() {
		@Override
		public void run() {	
			// Runs on its own thread; the station list travels to the handler as msg.obj.
			Message msg = new Message();		
			//根据不同栏目获取列表信息
			msg.obj=htmParser.getStations("");
			msg.what = MSG_UPDATELIST;
			handler.sendMessage(msg);
		}
	};
	
	private RunUpdateGrid runUpdateGrid=new RunUpdateGrid();
	/**
	 * Fetches the selected station's entries and then builds each grid item in turn.
	 * setStationView stops it by clearing runTag, which is checked between steps, so that stale
	 * items are never posted after a new station is chosen.
	 */
	class RunUpdateGrid extends Thread{
		public boolean runTag=false;
		@Override
		public void run() {
			runTag=true;
			if(selStation!=null){
				// After this call, selStation.items is read as the list of entries for the current
				// page.
				htmParser.setStationItems(selStation);
				if(!runTag) return;
				Message message = new Message();
				message.what = MSG_PAGEINFO;
				// The first page-info message carries the number of entries. The last one carries
				// j, the number of items actually built, which replaces it on screen.
				message.obj = "" + selStation.items.size();
				handler.sendMessage(message);
				int j=0;
				Log.d("MainActivity:RunUpdateGrid-run", "selStation.items.size()="+selStation.items.size()+",pageno="+selStation.pageNo);
				for (int i = 0; i < selStation.items.size(); i++) {
					if(exit) break;
					if(!runTag) return;
					GridItemEntity gie=null;
					// Set by imageClick when a video is played. The thread waits until onResume
					// clears the flag and notifies it, or setStationView interrupts it.
					if(isWait){//暂停单线程内来控制wait
						// Waiting on this thread's own monitor matches the lock onResume takes.
						// The while loop waits again after a wake-up while isWait is still set. An
						// interrupt from onDestroy or setStationView ends the wait through the
						// catch.
						synchronized (this) {
							try {
								while(isWait)
									this.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					try {
						// An entry whose item fails to build is skipped. The loop goes on, and the
						// counter j is not increased.
						gie = htmParser.getStationItem(selStation.items.get(i));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					if(gie!=null){
						j++;
						// idx keeps the entry's position in items, even when earlier entries were
						// skipped. drawGrid gives focus to idx 0, and playVideo uses idx as the
						// play-list start.
						gie.idx=i;
						Message msg=new Message();	
						// An oriUrl of "zb" marks a live item, which is drawn with the larger
						// column layout.
						if("zb".equals(gie.oriUrl)){
							msg.what=MSG_UPDATEGRID_ZDYZB;
						}else{
							msg.what=MSG_UPDATEGRID;
						}
						msg.obj=gie;
						if(!runTag) return;
						handler.sendMessage(msg);
					}else{
						Log.e("MainActivity:RunUpdateGrid-run", "GridItemEntity is null!");
					}
				}
				Message message1 = new Message();
				message1.what = MSG_PAGEINFO;
				message1.obj = "" + j;
				handler.sendMessage(message1);
			}
		}
	}

	/**
	 * Pausing the worker stops new grid items from being built while the player or a group's grid
	 * runs.
	 */
	private View.OnClickListener imageClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GridItemEntity item=(GridItemEntity)view.getTag();
			playVideo(item,MyConst.PLAYER_INNER);
			// Only an item that opens a screen pauses the worker, since only then onResume wakes it.
			if(runUpdateGrid!=null && runUpdateGrid.isAlive() && item!=null && item.oriUrl!=null && (item.isGroup || item.url!=null)){
				isWait=true;
			}
		}
	};

	/**
	 * Places one item into the next free slot. hColNum is the number of rows per column and wRadio
	 * is the width-to-height ratio. Example: with displayHeight 657 and hColNum 2, itemh = 657/2 -
	 * 2 = 326 and itemw = 326. itemw is then reset so that the wNum columns from
	 * SysUtil.getModeNum exactly fill workspaceWidth.
	 */
	private void drawGrid(GridItemEntity gie, int hColNum, int wRadio,boolean drawDateText) {
		if (gie == null) {
			return;
		}
		if(hColNum==0) hColNum=1;
		// 一行显示的数量
		itemh=(displayHeight/hColNum)-2;
		itemw=itemh * wRadio;
		int wNum=SysUtil.getModeNum(workspaceWidth, itemw,0.6f);
		itemw=workspaceWidth / wNum;
		
		LinearLayout ll;
		// currentCount is 1-based, so a new column is built when (currentCount-1) is a multiple of
		// hColNum. With 2 rows, counts 1, 3 and 5 inflate columns, while counts 2 and 4 reuse the
		// column found by its "columnId_" tag.
		if (((currentCount - 1) % hColNum) > 0) {
			ll = (LinearLayout) data.findViewWithTag("columnId_" + currentConlumID);
		} else {
			ll = (LinearLayout) mInflater.inflate(R.layout.item_column, null);
			currentConlumID++;
			ll.setTag("columnId_" + currentConlumID);
			for (int j = 0; j < hColNum; j++) {
				RelativeLayout child;
				// 直播项
				if(hColNum>4){
					child = (RelativeLayout) mInflater.inflate(R.layout.griditem_zb, null);
				}else{
					child = (RelativeLayout) mInflater.inflate(R.layout.griditem, null);
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemw, itemh);
				child.setLayoutParams(lp);
				child.setTag("item_" + j);
				// View ids follow the running item count, so each slot in a column gets a
				// different id.
				child.setId(currentCount+j-1);
				ll.addView(child);
			}
			data.addView(ll);
		}
		
		// The slot index is (currentCount % hColNum) - 1, and -1 maps to the last slot. With 3
		// rows, counts 4, 5 and 6 give slots 0, 1 and 2.
		final RelativeLayout child = (RelativeLayout) ll.findViewWithTag("item_"+ ((currentCount % hColNum) - 1 == -1 ? hColNum - 1 : (currentCount % hColNum) - 1));
		if (child != null) {
			// Replacing the "item_j" tag with the entity is what imageClick reads back. It also
			// keeps this slot from being found again by its tag.
			child.setTag(gie);
			child.setOnClickListener(imageClick);
			final TextView tName = (TextView) child.findViewById(R.id.title_item);
			child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						tName.setSelected(true);
					}else{
						tName.setSelected(false);
					}
				}
			});
			tName.setText(gie.name.trim());
			if (gie.thumbUrl != null) {		
				ImageView v = (ImageView) child.findViewById(R.id.img_item);
				int imgw=itemw ;
				tName.measure(0, 0); 
				// The image height leaves room for two title lines and four paddings below it.
				int imgh=itemh-(tName.getMeasuredHeight()*2)-(SysUtil.getDimen(this, R.dimen.pading1920_5)*4);
				v.setLayoutParams(new RelativeLayout.LayoutParams(imgw,imgh));
				fb.display(v, gie.thumbUrl,imgw,imgh);
			}	
			if(drawDateText){
				TextView tDate = (TextView) child.findViewById(R.id.date_item);	
				tDate.setText(gie.sDate==null ? "":gie.sDate.trim());
			}
			if(gie.idx == 0){
				child.requestFocus();
			}
			// The count advances only when a slot was filled, so a missing slot leaves the next
			// item in the same position.
			currentCount++;
		}
	}
	
	private void setChannelView() {
		showWaiting(false);
		new Thread(runUpdateList).start();
	}

	/**
	 * Stops the current worker, waits for it to end and drops the messages it left queued, then
	 * clears the grid and counters. For MSG_UPDATEGRID it then starts a fresh RunUpdateGrid,
	 * because a Thread can be started only once.
	 */
	private void setStationView(int what) {
		showWaiting(false);
			// The worker is first told to stop and interrupted out of any pause. The caller then
			// polls every 300 ms until the thread has ended.
			if(runUpdateGrid!=null) runUpdateGrid.runTag=false;
			if(runUpdateGrid!=null) runUpdateGrid.interrupt();
			while (runUpdateGrid!=null && runUpdateGrid.isAlive()) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Items already queued by the old worker are removed, so they are not drawn into the
			// new, empty grid.
			handler.removeMessages(MSG_UPDATEGRID);
			handler.removeMessages(MSG_UPDATEGRID_ZDYZB);
			handler.removeMessages(MSG_PAGEINFO);
			runUpdateGrid=null;
			//清楚所有内存图片
			MyApp.getInstance().removeAllBitmap();
			// 清除缓存
			data.destroyDrawingCache();
			data.removeAllViews();
			data = null;
			// The container is looked up again after being cleared.
			data = (LinearLayout) this.findViewById(R.id.layout_webnav);
		pageInfo.setVisibility(View.INVISIBLE);
		currentCount = 1;
		currentConlumID = -1;
		// Only MSG_UPDATEGRID starts a new worker; any other value just leaves the grid cleared.
		if (what == MSG_UPDATEGRID) {
			if(runUpdateGrid==null){
				runUpdateGrid=new RunUpdateGrid();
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

	private void playVideo(GridItemEntity item) {
		this.playVideo(item, MyConst.PLAYER_INNER);
	}

	private void playVideo(GridItemEntity item, int player) {
		// With no item or oriUrl there is nothing to open, so only a tip is shown.
		if (item==null || item.oriUrl == null) {
			showTips("视频原源为空，无法播放！");
			return;
		}
		
		// A group opens a sub-catalogue, passing oriUrl as its path.
		if(item.isGroup){//进入子目录应用
			Intent intent = new Intent(this,CataActivity.class);
			intent.putExtra("path", item.oriUrl);
			intent.putExtra("title", item.name);
			startActivity(intent);
		}else if (item==null || item.url == null) {
			showTips("视频源为空，无法播放！");
			return;
		}
		else {
			Log.d("palyurl=" , item.url);
			Log.d("palyTitle=" , item.name);
			curPlayId = item.idx;
			showTips(""+curPlayId);
			if (player == MyConst.PLAYER_INNER) {
				// 送入播放地址
				selStation.genPlayList(curPlayId);
				Intent intent = new Intent(this, VideoPlayerActivity.class);
				intent.putExtra("path", item.url);
				intent.putExtra("title", item.name);

				intent.putStringArrayListExtra("paths", selStation.urls);
				intent.putStringArrayListExtra("titles", selStation.names);
				startActivity(intent);
			} else if (player == MyConst.PLAYER_INNER) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String[] lst=item.url.split("\\|");
				File f=new File("/sdcard/startv.m3u");
				Uri uri=Uri.fromFile(f);
				intent.setDataAndType(uri,"video/*");
				startActivity(intent);
			}
		}

	}

	private String getM3u8Url(String s) {
		String ret="file:///sdcard/startv.m3u";
		String[] urls = s.split("\\|");
		StringBuffer buf=new StringBuffer("#EXTM3U");
		for(int i=0;i<urls.length;i++){
			buf.append("\r\n");
			buf.append(urls[i]);
		}
		File saveFile=new File("/sdcard/startv.m3u");
		FileOutputStream outStream=null;
		try {
			 outStream=new FileOutputStream(saveFile);
			 outStream.write(buf.toString().getBytes());
			 outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			ret=null;
		}finally{
			if(outStream!=null){
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}	

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Media next and previous keys page the grid. When no page change is possible, the key
		// falls through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_MEDIA_NEXT){
			if(!nextPage()){
				return super.onKeyDown(keyCode, event);	
			}else{
				return true;
			}
		}else if(keyCode==KeyEvent.KEYCODE_MEDIA_PREVIOUS){
			if(!prevPage()){
				return super.onKeyDown(keyCode, event);	
			}else{
				return true;
			}
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.c_gridpage_btnPrevious:
			prevPage();
			break;
		case R.id.c_gridpage_btnNext:
			nextPage();
			break;
		}
	}
	
	/**
	 * Does nothing until a station is selected. Clears the loaded items and re-clicks the current
	 * station so it reloads at the new page. Returning false lets media keys fall through to the
	 * default handling.
	 */
	private boolean nextPage() {
		boolean done;
		// done keeps the result of the test, so callers learn whether a page change happened.
		if (done=(selStation!=null && selStation.canNextPage)) {
			btnNextPage.requestFocus();
			selStation.pageNo = selStation.pageNo + 1;
			selStation.items.clear();
			// Calling the list's click handler with the stored index reruns setStationView, which
			// loads the new page from scratch.
			channelView.getOnItemClickListener().onItemClick(channelView,null,selStation.index,channelView.getItemIdAtPosition(selStation.index));
			showTips("下一页,第" + selStation.pageNo + "页");
		}
		return done;
	}
	
	private boolean prevPage() {
		boolean done;
		// Requiring pageNo > 1 keeps the page number from going below 1.
		if (done=(selStation!=null && selStation.canNextPage && selStation.pageNo > 1)){
			btnPrevPage.requestFocus();
			selStation.pageNo = selStation.pageNo - 1;
			selStation.items.clear();
			channelView.getOnItemClickListener().onItemClick(channelView,null,selStation.index,channelView.getItemIdAtPosition(selStation.index));
			showTips("上一页,第" + selStation.pageNo + "页");
		}
		return done;
	}
}
