/*
 * Evicts at most one pooled item per pass, locking each item while it is examined. Returns the
 * delay in nanoseconds before the next pass: 0 after an eviction attempt, the time until the
 * oldest idle item expires, the keep-alive when every item is in use, or -1 when the pool is
 * empty.
 */
package unnamed;

import java.util.Iterator;

public final class EvictionTask extends BaseTask{
	public final ConnectionPool owner;
	@Override
	public final long runOnce(){
		ConnectionPool cacheOwner=this.owner;
		long now=System.nanoTime();
		long cutoff=now-cacheOwner.keepAliveNanos;
		// One past the cutoff, so an item idle for exactly the keep-alive qualifies. For example,
		// with a keep-alive of 5s at now 100s, idleAt 95s is evicted but 96s is not.
		long evictIdleAt=cutoff+1;
		Iterator iterator=cacheOwner.items.iterator();
		ItemMetadata toEvict=null;
		long oldestIdleAt=Long.MAX_VALUE;
		int idleCount=0;
		ItemMetadata oldest=null;
		ItemMetadata expired=null;
		int inUseCount=0;
		while(iterator.hasNext()){
			ItemMetadata item=(ItemMetadata)iterator.next();
			synchronized(item){
				if(cacheOwner.countActiveUses(item,now)>0){
					inUseCount++;
				}else{
					long idleAt=item.idleAtNanos;
					if(idleAt<evictIdleAt){
						expired=item;
						evictIdleAt=idleAt;
					}
					idleCount++;
					if(idleAt<oldestIdleAt){
						oldest=item;
						oldestIdleAt=idleAt;
					}
				}
			}
		}
		if(expired!=null){
			toEvict=expired;
		}else{
			if(idleCount>5){
				evictIdleAt=oldestIdleAt;
				toEvict=oldest;
			}else{
				evictIdleAt=-1;
			}
		}
		if(toEvict!=null){
			synchronized(toEvict){
				if(!toEvict.activeUses.isEmpty()){
					return 0;
				}
				// The item must still be idle and carry the idle time seen during the scan;
				// otherwise nothing is evicted and 0 asks for an immediate rescan.
				if(toEvict.idleAtNanos!=evictIdleAt){
					return 0;
				}
				toEvict.noNewUses=true;
				cacheOwner.items.remove(toEvict);
			}
			CharsetUtils.closeQuietly(toEvict.socket);
			if(cacheOwner.items.isEmpty()){
				cacheOwner.closer.close();
			}
			return 0;
		}
		if(oldest!=null){
			long keepAlive=cacheOwner.keepAliveNanos;
			return oldestIdleAt+keepAlive-now;
		}
		if(inUseCount>0){
			return cacheOwner.keepAliveNanos;
		}
		return -1;
	}

	public EvictionTask(ConnectionPool owner,String name){
		super(name);
		this.owner=owner;
	}
}
