/*
 * Builds two tables when the class loads. The first is an ordered table from storage-folder paths
 * to localized display labels, with every key ending in a separator. The second is a category
 * table whose key 1 holds that folder table and whose key 3 holds null. loadDefaults rebuilds
 * either table only when it is null or empty. It fills the folder table first, so a rebuilt
 * category table refers to the new one. Both tables are public static fields, so other code can
 * change them, and loadDefaults can restore them after they are cleared or set to null.
 */
package unnamed;

import android.os.Environment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.AbstractCollection;
import java.util.LinkedHashMap;

public abstract class StoragePaths {
	/**
	 * Several keys share one label; for example, every screenshot folder maps to the same
	 * screenshots string.
	 */
	public static LinkedHashMap<String,String> folderLabels;//文件夹路径 -> 显示名称
	/**
	 * Both the static block and loadDefaults give key 1 the folderLabels table and key 3 null.
	 */
	public static LinkedHashMap<?, ?> categoryMap; //类型集合
    public static final int[] categoryIds = {7, 6, 5};

	static {
		// Runs on first use of the class and reads strings through
		// FileManagerApplication.instance, so that instance must already be set. Otherwise
		// initialisation throws, and later uses of the class fail too.
		folderLabels = new OrderedMap2();
		folderLabels.put(StorageUtils.cameraDir  + File.separator,FileManagerApplication.instance.getString(R.string.photo));
		folderLabels.put(StorageUtils.dcimDir  + File.separator,FileManagerApplication.instance.getString(R.string.photo));
		folderLabels.put(StorageUtils.documentsDir  + File.separator,	FileManagerApplication.instance.getString(R.string.documents));
		folderLabels.put( StorageUtils.downloadsDir  + File.separator,
				FileManagerApplication.instance.getString(R.string.download));
		folderLabels.put(StorageUtils.externalRoot + "tencent/MicroMsg/"+ "WeChat/",
				FileManagerApplication.instance.getString(R.string.wechat));
		folderLabels.put(StorageUtils.externalRoot + "tencent/MicroMsg/"+ "WeiXin/",
				FileManagerApplication.instance.getString(R.string.wechat));
		folderLabels.put(StorageUtils.externalRoot + "Pictures/Screenshots/",
				FileManagerApplication.instance.getString(R.string.screenshots));
		folderLabels.put(StorageUtils.externalRoot + "Screenshots/",
				FileManagerApplication.instance.getString(R.string.screenshots));
		folderLabels.put(StorageUtils.externalRoot + "截屏/",
				FileManagerApplication.instance.getString(R.string.screenshots));
		folderLabels.put(StorageUtils.dcimDir + "/Screenshots/",
				FileManagerApplication.instance.getString(R.string.screenshots));
		folderLabels.put(StorageUtils.dcimDir + "/截屏/",
				FileManagerApplication.instance.getString(R.string.screenshots));
		folderLabels.put(StorageUtils.dcimDir + "/Coolpad/Screenshots/",
				FileManagerApplication.instance.getString(R.string.screenshots));
	    // The platform's public DCIM directory is resolved apart from StorageUtils.dcimDir. If
	    // both produce the same key, the value is the screenshots label either way.
	    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		folderLabels.put(dcimDir.getAbsolutePath()+File.separator + "Screenshots" + File.separator,
				FileManagerApplication.instance.getString(R.string.screenshots));
		
		BoundedLinkedHashMap map = new BoundedLinkedHashMap();
		map.put(1, folderLabels);
		map.put(3, null);
		categoryMap = map;
		
		String baseStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
		AbstractCollection collection = new PathList();
		collection.add(baseStorage + File.separator + "tencent");//腾讯文件夹
		collection.add(baseStorage + File.separator + "baidu");// 百度文件夹
		collection.add(baseStorage + File.separator + "DCIM");
		collection.add(baseStorage + File.separator + "Pictures");
		collection.add(baseStorage + File.separator + "pictures");
	}

	/**
	 * Each table is rebuilt only when it is null or empty, so a non-empty map is kept as it is,
	 * even one that has been edited. The entries added match those in the static block one for
	 * one.
	 */
	public static void loadDefaults() {
		if (folderLabels == null || folderLabels.size() == 0) {
			OrderedMap2 map = new OrderedMap2();
			map.put(StorageUtils.cameraDir + File.separator,FileManagerApplication.instance.getString(R.string.photo));
			map.put(StorageUtils.dcimDir + File.separator,FileManagerApplication.instance.getString(R.string.photo));
			map.put(StorageUtils.documentsDir + File.separator,FileManagerApplication.instance.getString(R.string.documents));
			map.put(StorageUtils.downloadsDir + File.separator,FileManagerApplication.instance.getString(R.string.download));
			map.put(StorageUtils.externalRoot + "tencent/MicroMsg/"+ "WeChat/",FileManagerApplication.instance.getString(R.string.wechat));
			map.put(StorageUtils.externalRoot + "tencent/MicroMsg/"+ "WeiXin/",FileManagerApplication.instance.getString(R.string.wechat));
			map.put(StorageUtils.externalRoot + "Pictures/Screenshots/",FileManagerApplication.instance.getString(R.string.screenshots));
			map.put(StorageUtils.externalRoot + "Screenshots/",FileManagerApplication.instance.getString(R.string.screenshots));
			map.put(StorageUtils.externalRoot + "截屏/",FileManagerApplication.instance.getString(R.string.screenshots));
			map.put(StorageUtils.dcimDir + "/Screenshots/",FileManagerApplication.instance.getString(R.string.screenshots));
			map.put(StorageUtils.dcimDir + "/截屏/",FileManagerApplication.instance.getString(R.string.screenshots));
			map.put(StorageUtils.dcimDir + "/Coolpad/Screenshots/",FileManagerApplication.instance.getString(R.string.screenshots));
		    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			map.put(dcimDir.getAbsolutePath()+File.separator + "Screenshots" + File.separator,FileManagerApplication.instance.getString(R.string.screenshots));
			// The field switches to the new map only after all its entries are added.
			folderLabels = map;
		}
		
		// Checked after folderLabels is rebuilt, so key 1 of a new category table gets the current
		// folder table.
		if (categoryMap == null || categoryMap.size() == 0) {
			OrderedMap2 map = new OrderedMap2();
			map.put(1, folderLabels);
			map.put(3, null);
			categoryMap = map;
		}
	}
}
