/*
 * Keeps up to 20 task error records in one preference string under "pref_key_task_erros". Records
 * are joined with "#TE-OUTER_SEP#", and each record's eight fields with "#TE-INNER_SEP#", in the
 * order toString writes and parse reads them. save appends a record, trims the list to the newest
 * 20, and has deleteStaleFiles drop task records for paths that fell out. loadAll and
 * removeByFilePath read the same string back through splitRecords and parse. The methods touching
 * the preference are synchronized on the class, so their reads and rewrites do not interleave.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.RunningTasksActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class TaskErrorRecord {
	public final int errorCode;
	public final int progress;
	public int iconResId;
	public final String filePath;
	public final String sourceName;
	public final String destinationName;
	public final String title;
	public final String message;

	/**
	 * removedCount is the number of leading entries dropped from list. A dropped record's path
	 * goes to AppUtils2.removeTaskRecord only if no kept record, from index removedCount onward,
	 * has the same path. Any exception ends the pass silently.
	 */
	public static void deleteStaleFiles(final Context context,final ArrayList list,final int removedCount){
		if(context==null){
			return;
		}
		else{
			if(removedCount<=0){
				return;
			}
			else{
				try{
					final HashSet<String> hashSet=new HashSet<String>();
					for(int i=removedCount;i<list.size();++i){
						final TaskErrorRecord kept=parse((String)list.get(i));
						if(kept!=null){
							final String filePath=kept.filePath;
							if(!TextUtils.isEmpty((CharSequence)filePath)){
								hashSet.add(filePath);
							}
						}
					}
					for(int j=0;j<removedCount;++j){
						final TaskErrorRecord removed=parse((String)list.get(j));
						if(removed!=null){
							final String removedPath=removed.filePath;
							if(!TextUtils.isEmpty((CharSequence)removedPath)&&!hashSet.contains(removedPath)){
								AppUtils2.removeTaskRecord(context,removedPath);
							}
						}
					}
				} catch(Exception ex){
					return;
				}
			}
		}
	}

	/**
	 * False when the first record is null; when it is not null, the second must be non-null too,
	 * since its fields are read directly.
	 */
	public static boolean isSameError(final TaskErrorRecord taskErrorRecord,final TaskErrorRecord taskErrorRecord2){
		return taskErrorRecord!=null&&TextUtils.equals(taskErrorRecord.title,taskErrorRecord2.title)&&TextUtils.equals(taskErrorRecord.message,taskErrorRecord2.message)&&taskErrorRecord.progress==taskErrorRecord2.progress&&taskErrorRecord.errorCode==taskErrorRecord2.errorCode&&taskErrorRecord.iconResId==taskErrorRecord2.iconResId&&TextUtils.equals(taskErrorRecord.filePath,taskErrorRecord2.filePath)&&TextUtils.equals(taskErrorRecord.sourceName,taskErrorRecord2.sourceName)&&TextUtils.equals(taskErrorRecord.destinationName,taskErrorRecord2.destinationName);
	}

	/**
	 * Returns null, not an empty list, when there is no context, the preference cannot be read, or
	 * it holds no records. If records exist but none parse, the list is empty.
	 */
	public static synchronized ArrayList loadAll(final Context context){
		if(context==null){
			return null;
		}
		final String s;
		try{
			s=ObjectUtils.getString(context,"pref_key_task_erros",null);
		} catch(Exception ex){
			return null;
		}
		if(!TextUtils.isEmpty((CharSequence)s)){
			final ArrayList splitRecords=splitRecords(s);
			if(splitRecords.size()>0){
				final ArrayList<TaskErrorRecord> list=new ArrayList<TaskErrorRecord>(splitRecords.size());
				for(int i=0;i<splitRecords.size();++i){
					final String entry=(String)splitRecords.get(i);
					if(!TextUtils.isEmpty((CharSequence)entry)){
						final TaskErrorRecord parse=parse(entry);
						if(parse!=null){
							list.add(parse);
						}
					}
				}
				return list;
			}
		}
		return null;
	}

	public static TaskErrorRecord parse(final String s){
		if(TextUtils.isEmpty((CharSequence)s)){
			return null;
		}
		else{
			// The -1 limit keeps trailing empty fields, so a record ending in an empty destination
			// still splits into eight parts; fewer than three parts yields null.
			final String[] split=s.split(Pattern.quote("#TE-INNER_SEP#"),-1);
			if(split!=null&&split.length>2){
				final String s2=split[2];
				int progress;
				try{
					progress=Integer.valueOf(s2);
				} catch(Exception ex){
					progress=0;
				}
				int iconResId=R.drawable.folder_large;
				int errorCode;
				// Five or more parts carry the error code at 3 and the icon at 4, while exactly
				// four parts carry the icon at 3 with error code 0. Unparseable numbers become 0,
				// or folder_large for the icon.
				if(split.length>4){
					final String s3=split[3];
					try{
						errorCode=Integer.valueOf(s3);
					} catch(Exception ex2){
						errorCode=0;
					}
					final String s4=split[4];
					try{
						iconResId=Integer.valueOf(s4);
					} catch(Exception ex3){
					}
				}
				else{
					if(split.length>3){
						final String s5=split[3];
						try{
							iconResId=Integer.valueOf(s5);
						} catch(Exception ex4){
						}
					}
					errorCode=0;
				}
				final String s6=(String)((split.length>5)?split[5]:null);
				final String s7=(String)((split.length>6)?split[6]:null);
				String s8;
				if(split.length>7){
					s8=split[7];
				}
				else{
					s8=null;
				}
				// Title and message come from parts 0 and 1; path, source and destination come
				// from parts 5 to 7 and are null when absent.
				return new TaskErrorRecord(progress,errorCode,iconResId,split[0],split[1],s6,s7,s8);
			}
			return null;
		}
	}

	public static synchronized boolean removeByFilePath(final RunningTasksActivity activity,final String path){
		if(TextUtils.isEmpty((CharSequence)path)){
			return false;
		}
		try{
			// Drops every record whose path equals path, keeps the rest in order, and rewrites the
			// preference only if something was dropped. Any exception returns false without
			// writing.
			final ArrayList splitRecords=splitRecords(ObjectUtils.getString(activity,"pref_key_task_erros",null));
			final StringBuilder sb=new StringBuilder();
			boolean removed=false;
			for(int i=0;i<splitRecords.size();++i){
				final String s2=(String)splitRecords.get(i);
				final TaskErrorRecord parse=parse(s2);
				if(parse!=null&&TextUtils.equals(path,parse.filePath)){
					removed=true;
				}
				else{
					if(TextUtils.isEmpty((CharSequence)s2)){
						continue;
					}
					if(sb.length()>0){
						sb.append("#TE-OUTER_SEP#");
					}
					sb.append(s2);
				}
			}
			if(removed){
				ObjectUtils.putString(activity,"pref_key_task_erros",sb.toString());
			}
			return removed;
		} catch(Exception ex){
			return false;
		}
	}

	public static synchronized void save(final Context context,final TaskErrorRecord taskErrorRecord){
		if(context==null){
			return;
		}
		else{
			final StringBuilder sb=new StringBuilder();
			try{
				final ArrayList splitRecords=splitRecords(ObjectUtils.getString(context,"pref_key_task_erros",null));
				splitRecords.add(taskErrorRecord.toString());
				// Index of the first record kept. With 20 stored plus the new one, 21 - 20 = 1, so
				// index 0 is dropped and then checked by deleteStaleFiles.
				final int max=Math.max(0,splitRecords.size()-20);
				for(int i=max;i<splitRecords.size();++i){
					final String s=(String)splitRecords.get(i);
					if(!TextUtils.isEmpty((CharSequence)s)){
						if(sb.length()>0){
							sb.append("#TE-OUTER_SEP#");
						}
						sb.append(s);
					}
				}
				ObjectUtils.putString(context,"pref_key_task_erros",sb.toString());
				deleteStaleFiles(context,splitRecords,max);
			} catch(Exception ex){}
		}
	}

	/**
	 * Never returns null, and empty pieces between separators are dropped.
	 */
	public static ArrayList splitRecords(final String s){
		final ArrayList<String> list=new ArrayList<String>();
		if(!TextUtils.isEmpty((CharSequence)s)){
			final String[] split=s.split(Pattern.quote("#TE-OUTER_SEP#"));
			if(split!=null&&split.length!=0){
				final String[] array=split;
				for(int length=array.length,i=0;i<length;++i){
					final String s2=array[i];
					if(!TextUtils.isEmpty((CharSequence)s2)){
						list.add(s2);
					}
				}
			}
		}
		return list;
	}

	@Override
	public final String toString(){
		final StringBuilder sb=new StringBuilder();
		// Fields are written in the order parse reads them. sanitize keeps both separators out of
		// the strings, so each record splits back into eight parts.
		sb.append(sanitize(this.title)).append("#TE-INNER_SEP#").append(sanitize(this.message)).append("#TE-INNER_SEP#").append(this.progress).append("#TE-INNER_SEP#").append(this.errorCode).append("#TE-INNER_SEP#").append(this.iconResId).append("#TE-INNER_SEP#");
		String sanitize;
		if(TextUtils.isEmpty((CharSequence)this.filePath)){
			sanitize="";
		}
		else{
			sanitize=sanitize(this.filePath);
		}
		sb.append(sanitize).append("#TE-INNER_SEP#").append(sanitize(this.sourceName)).append("#TE-INNER_SEP#").append(sanitize(this.destinationName));
		return sb.toString();
	}


	/**
	 * Null becomes "" and each separator occurrence becomes one space; for example,
	 * "a#TE-INNER_SEP#b" gives "a b".
	 */
	public static String sanitize(final String s){
		if(s==null){
			return "";
		}
		else{
			return s.replace("#TE-OUTER_SEP#"," ").replace("#TE-INNER_SEP#", " ");
		}
	}

	/**
	 * The exception message becomes the title, and a null exception gives an empty title. The task
	 * description becomes the message, left "" if getDescription throws. Only an ErrorWithHint
	 * supplies an error code, and only a RecoverTask supplies path, source and destination; task
	 * must be non-null.
	 */
	public static TaskErrorRecord fromTask(AbstractTask2 task,Exception ex,int iconResId){
		boolean hasHint = ex instanceof ErrorWithHint;
		String description = "";
		String errorMessage;
		if (hasHint) {
			errorMessage = ((ErrorWithHint)ex).getMessage();
		} else if (ex == null) {
			errorMessage = "";
		} else {
			errorMessage = ex.getMessage();
		}

		try {
			description = task.getDescription();
		} catch (Exception ignored) {
		}

		int progress = task.progress;
		int errorCode = 0;
		if (hasHint) {
			errorCode = ((ErrorWithHint)ex).code;
		}

		boolean isRecoverTask = task instanceof RecoverTask;

		String path;
		if (isRecoverTask) {
			path = ((RecoverTask)task).getFilePath();
		} else {
			path = null;
		}

		String source;
		if (isRecoverTask) {
			source = ((RecoverTask)task).getSourceName();
		} else {
			source = null;
		}

		String destination;
		if (isRecoverTask) {
			destination = ((RecoverTask)task).getDestinationName();
		} else {
			destination = null;
		}

		return new TaskErrorRecord(progress, errorCode, iconResId, errorMessage, description, path, source, destination);
	}

	public TaskErrorRecord(int progress, int errorCode, int iconResId, String title, String message, String filePath, String sourceName, String destinationName) {
		this.iconResId = R.drawable.folder_large;
		this.title = title;
		this.message = message;
		// Progress is clamped to 0..100, so 150 becomes 100 and -5 becomes 0; an icon id of 0 or
		// less falls back to folder_large.
		this.progress = Math.max(0, Math.min(100, progress));
		this.errorCode = errorCode;
		this.iconResId = iconResId;
		if (iconResId <= 0) {
			this.iconResId = R.drawable.folder_large;
		}

		String sanitizedPath = "";
		if (!TextUtils.isEmpty(filePath)) {
			sanitizedPath = sanitize(filePath);
		}

		// Path, source and destination are stored sanitized and never null. Title and message are
		// kept as given and sanitized only in toString.
		this.filePath = sanitizedPath;
		this.sourceName = sanitize(sourceName);
		this.destinationName = sanitize(destinationName);
	}

}
