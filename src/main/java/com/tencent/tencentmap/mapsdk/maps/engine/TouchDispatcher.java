/*
 * Keeps an ordered list of map overlay elements, draws them each frame, and sends each tap first
 * to those elements and then to whatever element the native map reports under the point. Adding,
 * removing, hit-testing and snapshotting all lock on the element list, so other threads can change
 * it while a frame draws from a copy. Removal is deferred: removed elements are queued, and their
 * label display ids reach the native map at the start of the next draw. Taps that no overlay takes
 * are routed by the native tapped element's type code to separate listeners.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.mapstructure.TappedElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TouchDispatcher {
   private MapEngine engine;
   /**
    * Order matters: later entries are drawn last and hit-tested first. The list also serves as the
    * lock for every change and read of the overlay state.
    */
   private CopyOnWriteArrayList<Element> elements;
   /**
    * Per-frame copy, so element drawing runs without holding the lock.
    */
   private CopyOnWriteArrayList<Element> drawSnapshot;
   /**
    * Elements waiting for their native labels to be removed; submitSelection empties it.
    */
   private CopyOnWriteArrayList<Element> pendingRemoval;
   private CopyOnWriteArrayList<Integer> selectedIds;
   private List<TapCallback> listeners;
   private StringTapListener stringTapListener;
   private ClickListener clickListener;
   private FallbackListener fallbackListener;
   private com.tencent.map.lib.listener.MapTapListener tapListener;

   public TouchDispatcher(MapEngine engine) {
      this.engine = engine;
      this.elements = new CopyOnWriteArrayList<Element>();
      this.drawSnapshot = new CopyOnWriteArrayList<Element>();
      this.pendingRemoval = new CopyOnWriteArrayList<Element>();
      this.selectedIds = new CopyOnWriteArrayList<Integer>();
   }

   // Hands the engine ids of all removed labels (including those inside groups) and clears the pending list.
   private void submitSelection() {
      synchronized(this.elements) {
         ArrayList<Integer> ids = new ArrayList<Integer>();
         int pendingCount = this.pendingRemoval.size();

         for (int i = 0; i < pendingCount; i++) {
            Element element = this.pendingRemoval.get(i);

            if (element instanceof ElementGroup) {
               int childCount = ((ElementGroup)element).getElementCount();

               for (int childIndex = 0; childIndex < childCount; childIndex++) {
                  Element child = ((ElementGroup)element).getElement(childIndex);

                  if (child instanceof LabelOverlay) {
                     int id = ((LabelOverlay)child).getDisplayId();
                     // Negative ids are skipped, so a label with id -1 is never sent.
                     if (id >= 0) {
                        ids.add(id);
                     }
                  }
               }
            } else if (element instanceof LabelOverlay) {
               int id = ((LabelOverlay)element).getDisplayId();
               if (id >= 0) {
                  ids.add(id);
               }
            }
         }

         int idCount = ids.size();
         // Unboxes the ids; a pending label with id 4 plus a group holding labels 7 and -1 gives
         // [4, 7] with a count of 2. The native call still happens when the count is 0.
         int[] idArray = new int[idCount];

         for (int i = 0; i < idCount; i++) {
            idArray[i] = (Integer)ids.get(i);
         }

         this.engine.getNativeMap().removeElements(idArray, idCount);
         // Clearing inside the same lock means an element queued by another thread is either in
         // this batch or waits for the next draw, never dropped unsent.
         this.pendingRemoval.clear();
      }
   }

   public void addElement(Element element) {
      synchronized(this.elements) {
         // A duplicate add returns before requestRender, so the element is listed once and no
         // frame is requested.
         if (this.elements.contains(element)) {
            return;
         }

         this.elements.add(element);
      }

      this.engine.getMapView().requestRender();
   }

   public boolean dispatchTouch(Projection2 projection, float x, float y) {
      synchronized(this.elements) {
         // Topmost elements are checked first
         for (int i = this.elements.size() - 1; i >= 0; i--) {
            Element element = this.elements.get(i);
            if (element != null && element.onTap(projection, x, y)) {
               return true;
            }
         }
      }

      // The native lookup runs only when no overlay consumed the tap.
      return this.handleTap(x, y);
   }

   private boolean handleTap(float x, float y) {
      TappedElement tapped = this.engine.getNativeMap().getTappedElement(x, y);
      boolean handled;
      if (tapped != null) {
         // Each branch needs both the matching type and a registered listener; a matching type
         // with a null listener falls through to the fallback listener below.
         if (tapped.type == 1 && this.clickListener != null) {
            this.clickListener.onClick(new TapEvent(tapped.name, com.tencent.map.lib.util.PointUtils.toPoint(tapped.pixelX, tapped.pixelY)));
            handled = true;
            return handled;
         }

         if (tapped.type == 6 && this.listeners != null) {
            Iterator<TapCallback> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
               TapCallback callback = iterator.next();
               if (callback != null) {
                  callback.onTap();
               }
            }

            handled = true;
            return handled;
         }

         if (tapped.type == 7 && this.stringTapListener != null) {
            this.stringTapListener.onTap(tapped.param2, tapped.nameLen);
            handled = true;
            return handled;
         }

         // The fallback is notified, but the tap still counts as unhandled and false is returned.
         if (this.fallbackListener != null) {
            this.fallbackListener.onTap();
         }
      }

      handled = false;
      return handled;
   }

   public void removeElement(Element element) {
      if (element != null) {
         synchronized(this.elements) {
            // A render is requested only if the element was listed, yet it is queued for native
            // removal either way.
            if (this.elements.remove(element)) {
               this.engine.getMapView().requestRender();
            }

            this.pendingRemoval.add(element);
         }
      }
   }

   public boolean draw(DrawContext context, Projection2 projection) {
      // Pending removals go to the native map before the snapshot, so their labels are gone before
      // this frame draws.
      this.submitSelection();
      this.drawSnapshot.clear();
      synchronized(this.elements) {
         this.drawSnapshot.addAll(this.elements);
      }

      for (Element element : this.drawSnapshot) {
         // CustomDrawable elements are drawn through customDraw instead of draw.
         if (element instanceof CustomDrawable) {
            ((CustomDrawable)element).customDraw(context, projection);
         } else {
            element.draw(context, projection);
         }
      }

      return true;
   }

   public boolean onTap(float x, float y) {
      TappedElement tapped = this.engine.getNativeMap().getTappedElement(x, y);
      boolean handled;
      // Type 3 returns true even when no listener is set; every other result, including null,
      // returns false.
      if (tapped != null && tapped.type == 3) {
         if (this.tapListener != null) {
            this.tapListener.onTap();
         }

         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   public void setTapListener(com.tencent.map.lib.listener.MapTapListener listener) {
      this.tapListener = listener;
   }

   /**
    * Resizing needs no work here.
    */
   public void onResize(int width, int height) {
   }
}
