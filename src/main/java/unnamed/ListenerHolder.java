/*
 * Keeps three untyped slots, primary, secondary and pending, which each method casts to its own
 * types. An instance therefore serves one role: detaching a layout listener from two views,
 * choosing a media extractor for a stream, posting lifecycle events, indexing requests under a
 * read-write lock, or reacting to a pooled buffer change. The slots must hold the types the chosen
 * method expects, or its casts throw ClassCastException.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ListenerHolder implements ChangeCallback{
	public Object primary;
	public Object secondary;
	public Object pending;


	/**
	 * Detaches the pending listener from both views, ignoring any removal error, then clears all
	 * three slots even when no listener was set.
	 */
	public void release(){
		final DialogLayoutChangeListener listener=(DialogLayoutChangeListener)this.pending;
		if (listener!=null){
			View view=(View)this.primary;
			if(view!=null){
				try{
					view.removeOnLayoutChangeListener(listener);
				}catch(Exception ignored){

				}
			}
			view=(View)this.secondary;
			if(view!=null){
				try{
					view.removeOnLayoutChangeListener((DialogLayoutChangeListener)this.pending);
				}catch(Exception ignored){

				}
			}
		}
		this.primary=null;
		this.secondary=null;
		this.pending=null;
	}

	public long getPosition(){
		final DefaultExtractorInput input=(DefaultExtractorInput)this.pending;
		// -1 means no input has been created yet.
		return input==null?-1:input.position;
	}

	public void sniffAndExtract(final StreamSource streamSource,final Uri uri,final Map map,final long startPosition,final long streamLength,final Connector extractorOutput) throws IllegalAccessException,SniffException{
		DefaultExtractorInput input=new DefaultExtractorInput(streamSource,startPosition,streamLength);
		pending=input;
		// Once an extractor has been chosen, later calls only replace the input and skip
		// setOutput.
		if((MediaExtractor2)this.secondary!=null){
			return;
		}
		ExtractorFactory factory=(ExtractorFactory)primary;
		final MediaExtractor2[] array=factory.createExtractors(uri,map);
		final int length=array.length;
		final java.util.ListIterator knownLength=ApiConnectionState.DEFAULT;
		MediaUtil.checkNonNegative("expectedSize",length);
		ImmutableListBuilder failures=new ImmutableListBuilder(length);
		MediaExtractor2 mediaExtractor2;
		// A single candidate is used without sniffing.
		if(array.length==1){
			mediaExtractor2=array[0];
			secondary=mediaExtractor2;
		}else{
			for(final MediaExtractor2 candidate : array){
				try{
					if(candidate.sniff(input)){
						secondary=candidate;
						break;
					}
					// The supported formats of each rejecting extractor are collected for the
					// error; an EOFException counts as a rejection but adds no formats.
					failures.addAll(candidate.getSupportedFormats());
				}catch(EOFException ignored){
				}finally{
					// A rejected or failed sniff must leave the input at startPosition, and the
					// peek position is reset so the next candidate peeks from the same start.
					AppUtils2.checkCondition((MediaExtractor2)this.secondary != null||input.position==startPosition);
					input.peekBufferPosition=0;
				}
			}
			mediaExtractor2=(MediaExtractor2)this.secondary;
			if(mediaExtractor2==null){
				final TypedHolder typedHolder=new TypedHolder(", ");
				final ApiConnectionState extractorList=ApiConnectionState.listOf(array);
				final String text="None of the available extractors (" + typedHolder.joinToString(com.google.common.collect.Lists.transform(extractorList, new ValueMapper(0)::apply)) + ") could read the stream.";
				Objects.requireNonNull(uri);
				throw new SniffException(text, failures.build());
			}
		}
		mediaExtractor2.setOutput(extractorOutput);
	}

	public void scheduleOnHandler(LifecycleEvent event){
		// A still-pending runnable is run on the calling thread first, so it completes before the
		// new one is posted at the front of the handler's queue.
		LifecycleObserverRunnable runnable=(LifecycleObserverRunnable)this.pending;
		if(runnable!=null){
			runnable.run();
		}
		runnable=new LifecycleObserverRunnable((androidx.lifecycle.LifecycleRegistry)this.primary,event);
		this.pending=runnable;
		((Handler)this.secondary).postAtFrontOfQueue((Runnable)runnable);
	}
	public void register(RequestEntry requestEntry) {
		final RequestEntry.Key key=requestEntry.key;
		final ReentrantReadWriteLock lock=(ReentrantReadWriteLock)this.primary;
		ReentrantReadWriteLock.WriteLock writeLock=lock.writeLock();
		writeLock.lock();
		try{
			HashMap map=(HashMap)this.secondary;
			// Under the write lock the entry is indexed in two maps, by key.primary and by
			// key.secondary.value; an existing entry under either key is replaced.
			map.put(key.primary,requestEntry);
			map=(HashMap)this.pending;
			map.put(key.secondary.value,requestEntry);
			return;
		}finally{
			lock.writeLock().unlock();
		}
	}
	@Override
	public void onChanged(){
		final ErrorCallback callback=(ErrorCallback)this.pending;
		final BufferPool pool=(BufferPool)primary;
		final ByteBuffer2 buffer=(ByteBuffer2)this.secondary;
		pool.remove(buffer);
		// Only when the buffer's count has reached zero is the pool's active buffer cleared and
		// the callback told with a null error.
		if(buffer.count==0){
			pool.setActive(null);
			callback.onError(null);
		}
	}

	public ListenerHolder(SourceRef sourceRef,SinkRef sinkRef,ControllerRef controllerRef){
		this.pending=sourceRef;
		this.secondary=sinkRef;
		this.primary=controllerRef;
	}

	public ListenerHolder(BufferPool bufferPool,ByteBuffer2 buffer,ErrorCallback callback){
		this.primary=bufferPool;
		this.secondary=buffer;
		this.pending=callback;
	}

	public ListenerHolder(){
	}
}
