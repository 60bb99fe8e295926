/*
 * Resolves a content Uri to a local File by querying the "_data" column through the
 * ContentResolver and reading the first row, reporting the source as LOCAL. All the work happens
 * synchronously inside loadData, which closes its own cursor, so cancel and cleanup have nothing
 * to do.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriDataFetcher implements Options {
	public static final String[] PROJECTION={"_data"};
	public final Context context;
	public final Uri uri;
	@Override
	public final void cancel(){
	}

	@Override
	public final void cleanup(){
	}

	@Override
	public final Class getDataClass(){
		return File.class;
	}

	@Override
	public final DataSource getDataSource(){
		return DataSource.LOCAL;
	}
	@Override
	public final void loadData(Priority priority,DataCallback callback){
		ContentResolver contentResolver=this.context.getContentResolver();
		Uri request=this.uri;
		Cursor cursor=contentResolver.query(request,PROJECTION,null,null,null);
		String string=null;
		if(cursor!=null){
			try{
				if(cursor.moveToFirst()){
					string=cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				}
			}finally{
				cursor.close();
			}
		}
		// A null cursor, no rows or an empty value all end in onLoadFailed with a
		// FileNotFoundException. A missing "_data" column instead makes getColumnIndexOrThrow
		// throw out of loadData.
		if(TextUtils.isEmpty(string)){
			callback.onLoadFailed(new FileNotFoundException(new StringBuilder("Failed to find file path for: ").append(request).toString()));
		}else{
			callback.onDataReady(new File(string));
		}
	}

	public UriDataFetcher(Context context,Uri uri){
		this.context=context;
		this.uri=uri;
	}
}
