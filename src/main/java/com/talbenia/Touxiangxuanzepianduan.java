/*
 * Lets the user pick an image folder, then an image from it, crop a region, save the crop to the
 * cache directory and pass its path back to the parent fragment. onCreateView builds the view once
 * and waits for the UI thread to go idle before asking the activity for the folders, which arrive
 * through a Handler callback that fills the folder list. A folder tap stores the folder in
 * fileTraversal and shows its files in the grid. An image tap loads that file into the crop view.
 * The crop button maps the overlay onto the bitmap, saves the result, calls the parent's gengxin
 * and navigates back.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.logic.FileTraversal;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ui.Gongju;

public class Touxiangxuanzepianduan extends Fragment {

	List<FileTraversal> listdata;
	/**
	 * Folder shown in the grid; set by a folder-list tap and read by onItemClickClass to turn a
	 * grid position into a file path.
	 */
	FileTraversal fileTraversal;
	/**
	 * Root view cached across onCreateView calls, so inflation and listener wiring happen once per
	 * fragment instance.
	 */
	View gen;
	private View jiequ;
	Zhuhuodong huodong;
	protected Touxiangshipeiqi1 listAdapter;
	private Touxiangshipeiqi imgsAdapter;
	private CropImageView cropImageView;
	Touxiangjiekou fu;
	/**
	 * Entry obtained from the parent; after a crop its bendidizhi receives the saved file path.
	 */
	protected Shangchuan filelist;
	private TextView wodefangbiaoti;
	private ListView listView;
	private GridView imgGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.touxiangxuanzebuju, container,
					false);
			huodong = (Zhuhuodong) getActivity();
			cropImageView = (CropImageView) gen
					.findViewById(R.id.CropWindow2);
			jiequ = gen.findViewById(R.id.jiequ);
			wodefangbiaoti = (TextView) gen.findViewById(R.id.wodefangbiaoti);
			gen.findViewById(R.id.tupianxuanzefanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.touxiangfanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.jiequ2).setOnClickListener(anniujiantingqi);
			listView = (ListView) gen.findViewById(R.id.tupianliebiao);
			imgGridView = (GridView) gen.findViewById(R.id.gridView1);
			// The fragment must be nested inside a parent that implements Touxiangjiekou,
			// otherwise this cast throws ClassCastException.
			fu = (Touxiangjiekou) getParentFragment();
			// Load the image folders once the UI thread is idle
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					filelist = fu.dedaoyixuantupian();
					wodefangbiaoti.setText("\u9009\u62e9\u5934\u50cf");
					// The callback reads huodong.asd2, so the activity must fill that list before
					// it sends the message to this Handler.
					huodong.dedaotupian(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							listAdapter = new Touxiangshipeiqi1(huodong,
									huodong.asd2);
							listView.setAdapter(listAdapter);
							listView.setVisibility(View.VISIBLE);
							imgGridView.setVisibility(View.GONE);
							gen.findViewById(R.id.ershoufangjiazaizhongbuju)
									.setVisibility(View.GONE);
							return false;
						}
					}));
					// Returning false removes the idle handler, so the folder load runs only on
					// the first idle pass.
					return false;
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row positions run one ahead of asd2 indexes, so row 1 maps to the first
					// folder.
					fileTraversal = huodong.asd2.get(position - 1);
					listView.setVisibility(View.GONE);
					imgGridView.setVisibility(View.VISIBLE);
					// The grid adapter is created for the first folder; later folders reuse it by
					// swapping in the new file list and notifying.
					if (imgsAdapter == null) {
						imgsAdapter = new Touxiangshipeiqi(huodong,
								fileTraversal.filecontent, onItemClickClass);
						imgGridView.setAdapter(imgsAdapter);
					} else {
						imgsAdapter.shezhigengxin(fileTraversal.filecontent);
						imgsAdapter.notifyDataSetChanged();
					}
				}
			});

		}
		// The cached root may still be attached to an earlier container, and returning it without
		// detaching would make the framework reject a view that already has a parent.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.button2:
				listView.setVisibility(View.VISIBLE);
				imgGridView.setVisibility(View.GONE);
				break;
			case R.id.jiequ2:
				// Map the crop overlay back onto the source bitmap using the current zoom and pan
				float asd=cropImageView.mImageView.gestureImageViewTouchListener.lastScale;			
				// Offset in screen pixels between the panned image centre and the view centre; the
				// next line does the same for y.
				int zhongxinx=(int)(cropImageView.mImageView.gestureImageViewTouchListener.next.x-cropImageView.mImageView.gestureImageViewTouchListener.centerX);
				int zhongxiny=(int)(cropImageView.mImageView.gestureImageViewTouchListener.next.y-cropImageView.mImageView.gestureImageViewTouchListener.centerY);
				// Overlay width and height divided by the zoom give the crop size in bitmap
				// pixels, e.g. a 300 px wide overlay at scale 1.5 gives k = 200.
				int k=(int)(((cropImageView.mCropOverlayView.r - cropImageView.mCropOverlayView.l))/asd);
				int j=(int)(((cropImageView.mCropOverlayView.b - cropImageView.mCropOverlayView.t))/asd);
				cropImageView.setDrawingCacheEnabled(true);	
				// The origin is the bitmap centre minus half the crop size minus the pan converted
				// to bitmap pixels, e.g. width 1000, k = 200, zhongxinx = 150, asd = 1.5 gives x =
				// 500 - 100 - 100 = 300.
				int y=(int)((cropImageView.mBitmap.getHeight()/2)-(j/2)-(zhongxiny/asd));
				int x=(int)((cropImageView.mBitmap.getWidth()/2)-(k/2)-(zhongxinx/asd));
				// The clamps keep the size between 1 and the bitmap size and keep the rectangle
				// inside the bitmap, since createBitmap throws for out-of-range bounds.
				k=Math.max(1,Math.min(k,cropImageView.mBitmap.getWidth()));
				j=Math.max(1,Math.min(j,cropImageView.mBitmap.getHeight()));
				x=Math.max(0,Math.min(x,cropImageView.mBitmap.getWidth()-k));
				y=Math.max(0,Math.min(y,cropImageView.mBitmap.getHeight()-j));
				Bitmap targetBitmap=Bitmap.createBitmap(cropImageView.mBitmap, x, y, k, j);
		        Canvas canvas = new Canvas(targetBitmap);
		        canvas.drawBitmap(cropImageView.mBitmap, new Rect(), new Rect(), null);
				// The file name is fixed, so each crop overwrites the previous one.
				String benditouxiangdizhi=StorageUtils.getCacheDirectory(huodong)+"/touxiang";
				Gongju.shilihua().baocuntupian(targetBitmap, benditouxiangdizhi);
				filelist.bendidizhi=benditouxiangdizhi;
				// The parent is refreshed with the new path before back navigation closes this
				// fragment.
				fu.gengxin();
				huodong.onBackPressed();
				break;
			case R.id.touxiangfanhuianniu:
				// Hides the crop panel and returns to the image grid.
				jiequ.setVisibility(View.GONE);
				break;
			case R.id.tupianxuanzefanhuianniu:
				// Back first steps from the grid to the folder list, and leaves the fragment only
				// when the list is already showing.
				if (imgGridView.getVisibility() == View.VISIBLE) {
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.VISIBLE);
					imgGridView.setVisibility(View.GONE);
				} else {
					huodong.onBackPressed();
				}
				break;
			}
		}
	};
	
	Touxiangshipeiqi.OnItemClickClass onItemClickClass=new Touxiangshipeiqi.OnItemClickClass(){
		@Override
		public void OnItemClick(View v, int Position) {
			// Position indexes the file list of the folder last chosen in the folder list.
			String filapath = fileTraversal.filecontent.get(Position);
			File f = new File(filapath);
			if (f.exists()) {
				// 设置界面信息
				boolean chengg = cropImageView.setImageUri(Uri
						.parse("file://" + filapath));
				if(chengg){
					jiequ.setVisibility(View.VISIBLE);
				}else{
					Gongju.Tishia(huodong, "\u6b64\u6587\u4ef6\u65e0\u6cd5\u89e3\u6790");
				}
			}else{
				Gongju.Tishia(huodong, "\u6b64\u6587\u4ef6\u5df2\u4e0d\u5b58\u5728");
			}
		}
		
	};

	/**
	 * Opens the URI through the content resolver and decodes it; the result is null when the URI
	 * cannot be opened or read, or when decoding fails.
	 */
	protected Bitmap loadBitmap(Uri uri) {
		Bitmap result = null;
		InputStream regionStream = null;
		try {
			regionStream = huodong.getContentResolver().openInputStream(uri);
			result = BitmapFactory.decodeStream(regionStream);
			regionStream.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}
}
