/*
 * Stand-in for the afinal library's FinalBitmap (the library is not served by any registry): loads
 * an image address into an ImageView, handing on to Universal Image Loader with a memory cache of
 * the given share and a disk cache in the given folder ("/sdcard" is the external storage).
 */
package net.tsz.afinal;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

public class FinalBitmap {
	private final Context context;
	private String diskCachePath;
	private float memoryCachePercent = 0.5f;
	private int loadingImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path.replaceFirst("^/sdcard", Environment.getExternalStorageDirectory().getPath());
		return this;
	}

	public FinalBitmap configMemoryCachePercent(float percent) {
		memoryCachePercent = percent;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(ImageView view, String url, int width, int height) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheSizePercentage((int) (memoryCachePercent * 100));
			if (diskCachePath != null) {
				config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			}
			loader.init(config.build());
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.cacheInMemory(true).cacheOnDisk(diskCachePath != null).build();
		loader.displayImage(url, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
	}
}
