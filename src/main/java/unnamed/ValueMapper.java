/*
 * Maps a value to another form chosen by the variant fixed at construction: 0 gives the simple
 * class name of an extractor's unwrapped object, 1 packs a TrackGroupArray's groups into a Bundle,
 * 2 checks the tracker's thread and lists its groups through an ItemBundler, 3 turns a collection
 * into a ReadOnlyMultiset, and any other variant wraps a single value with
 * ApiConnectionState.ofValue. A value not of the type its branch expects throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.TrackGroupArray;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

public final class ValueMapper implements ListOwner
{

   /**
    * Selects the branch apply takes; values other than 0 to 3 take the default branch.
    */
   public final int variant;

   public ValueMapper(int variant)
   {
      this.variant = variant;
   }

   @Override
   public final Object apply(Object value) {
           int variant = this.variant;
           int i = 0;
           switch (variant) {
               case 0:
                   MediaExtractor2 mediaExtractor = (MediaExtractor2) value;
                  // The name comes from the unwrapped object's class, so two wrappers around
                  // objects of the same class give the same name.
                  return mediaExtractor.unwrap().getClass().getSimpleName();
               case 1:
               {
                   TrackGroupArray arrayDimensions = (TrackGroupArray) value;
                   Bundle bundle = new Bundle();
                   // The bundle holds one entry, the groups' bundles in array order, under the key
                   // Util.intToStringMaxRadix makes from 0.
                   String key = Util.intToStringMaxRadix(0);
                   List items = trackGroups(arrayDimensions);
                   int count = items.size();
                   ArrayList bundles = new ArrayList<>(count);
                   ListIterator iterator = items.listIterator(0);
                   while (iterator.hasNext()) {
                       bundles.add(((TrackGroup) iterator.next()).toBundle());
                   }
                   bundle.putParcelableArrayList(key, bundles);
                   return bundle;
               }
               case 2:
               {
                   TransferTracker transferTracker = (TransferTracker) value;

                   transferTracker.checkThread();

                   List readOnlyList = trackGroups(transferTracker.dimensions);

                   ItemBundler bundler = new ItemBundler();

                   // Lists.transform returns a view that applies ItemBundler to each group when it
                   // is read, not a converted copy.
                   return ApiConnectionState.ofList(Lists.transform(readOnlyList, bundler));
               }
               case 3:
               {
                  Iterable iterable = (Collection) value;
                  int initState = ReadOnlyMultiset.INIT_STATE;
                  ReadOnlyMultiset result;
                  // A value that is already a ReadOnlyMultiset is returned as is, with no copy.
                  if (iterable instanceof ReadOnlyMultiset) {
                      result = (ReadOnlyMultiset) iterable;
                  } else {
                      boolean isMultiset = iterable instanceof ReadOnlyMultiset;
                      int size;
                      if (isMultiset) {
                          HashReadOnlyMultiset hashMultiset = (HashReadOnlyMultiset) iterable;
                          MultisetElementSet elementSet = hashMultiset.elementSet;
                          if (elementSet == null) {
                              elementSet = new MultisetElementSet(hashMultiset);
                              hashMultiset.elementSet = elementSet;
                          }
                          size = elementSet.size();
                      } else {
                          // With the element count unknown, counts.init gets a size hint of 11.
                          size = 11;
                      }
                      MultisetBuilder builder = new MultisetBuilder();
                      builder.built = false;
                      CountMap counts = new CountMap();
                      counts.init(size);
                      builder.contents = counts;
                      if (isMultiset) {
                          ReadOnlyMultiset multiset = (ReadOnlyMultiset) iterable;
                          CountMap source;
                          if (multiset instanceof HashReadOnlyMultiset) {
                              source = ((HashReadOnlyMultiset) multiset).contents;
                          } else {
                              source = null;
                          }
                          if (source != null) {
                              counts.ensureCapacity(Math.max(counts.size, source.size));
                              // The index walk runs from 0 to size-1 and ends by setting i to -1;
                              // a source of size 3 visits 0, 1 and 2, and an empty one sets -1
                              // first and skips the loop.
                              if (source.size == 0) {
                                  i = -1;
                              }
                              while (i >= 0) {
                                  AppUtils2.checkIndex(i, source.size);
                                  Object element = source.keys[i];
                                  AppUtils2.checkIndex(i, source.size);
                                  builder.addCount(source.counts[i], element);
                                  i++;
                                  if (i < source.size) {
                                      continue;
                                  }
                                  i = -1;
                              }
                          } else {
                              Set entries = multiset.entrySet();
                              CountMap contents = builder.contents;
                              contents.ensureCapacity(Math.max(contents.size, entries.size()));
                              for (CountEntry entry : (Iterable<CountEntry>) multiset.entrySet()) {
                                  Object element = entry.element;
                                  builder.addCount(entry.getCount(), element);
                              }
                          }
                      } else {
                          // A plain collection adds its elements one by one through builder.add,
                          // in iteration order.
                          for (Object element : iterable) {
                              builder.add(element);
                          }
                      }
                      Objects.requireNonNull(builder.contents);
                      // An empty result is the shared HashReadOnlyMultiset.EMPTY; only a non-empty
                      // one sets built and passes the builder's count map to a new
                      // HashReadOnlyMultiset.
                      if (builder.contents.size == 0) {
                          result = HashReadOnlyMultiset.EMPTY;
                      } else {
                          builder.built = true;
                          result = new HashReadOnlyMultiset(builder.contents);
                      }
                  }
                  return result;
               }
               default:
                   // A chunk sample stream maps to the list of its one track type.
                   if (value instanceof ChunkSampleStream) {
                       return ApiConnectionState.ofValue(((ChunkSampleStream) value).trackType);
                   }

                   // Any other value must be a DataItem; its value is wrapped the same way.
                   DataItem dataItem = (DataItem) value;

                  return ApiConnectionState.ofValue(dataItem.value);
           }

   }


   /** The track groups of groups, in order (media3 keeps its list private). */
   private static List trackGroups(TrackGroupArray groups) {
      // Copies groups by index into a list sized to groups.length; an empty array gives an empty
      // list.
      ArrayList list = new ArrayList(groups.length);
      for (int i = 0; i < groups.length; i++) {
         list.add(groups.get(i));
      }
      return list;
   }
}
