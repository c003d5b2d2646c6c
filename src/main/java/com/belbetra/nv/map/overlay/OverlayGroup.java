/*
 * Named, prioritised group of overlays holding a hot list and a list of focused overlays.
 * compareTo orders groups by ascending priority, so sorting puts lower priorities first. Reads and
 * replacements of the two lists lock on the group instance. After destroy both lists are null, so
 * the getters return null and clearFocusItem or setFocusItem(Overlay) throw a
 * NullPointerException; neither may be called afterwards.
 */
package com.belbetra.nv.map.overlay;

import java.util.ArrayList;

public class OverlayGroup implements Comparable<OverlayGroup>{

    public String key;
    public int    priority = 0;      // 优先级
        public boolean   visible  = true;
        public ArrayList<Overlay> hotlist = new ArrayList<Overlay>();// 热点
        public ArrayList<Overlay> focusItem = new ArrayList<Overlay>();    // 获取焦点的热点

        public void destroy() {
            // Clears the lists before dropping them, so any caller still holding a list sees it
            // empty.
            synchronized(this){
                hotlist.clear();
                focusItem.clear();
                hotlist = null;
                focusItem = null;
            }
        }

        public ArrayList<Overlay> getFocusItem() {
            synchronized(this){
                return focusItem;
            }
        }

        public ArrayList<Overlay> getHotlist() {
            synchronized(this){
                return hotlist;
            }
        }

        public void setFocusItem(ArrayList<Overlay> mFocusItem) {
            synchronized(this){
                this.focusItem = mFocusItem;
            }
        }

        public void setHotlist(ArrayList<Overlay> hotlist) {
            synchronized(this){
                this.hotlist = hotlist;
            }
        }

        @Override
        public int compareTo(OverlayGroup another) {
            // Any group ranks after null, so in a sort a null entry comes first.
            if(null == another){
                return 1;
            }else{
                // Example: priority 1 against 3 gives -1, 3 against 1 gives 1 and equal priorities
                // give 0.
                if(this.priority < another.priority){
                    return -1;
                }else{
                    return this.priority > another.priority ? 1 : 0;
                }
            }
        }

        /**
         * Replaces the current focus with this single overlay; passing null stores a null entry.
         */
        public void setFocusItem(Overlay focusHotMenu) {
            synchronized(this){
                focusItem.clear();
                focusItem.add(focusHotMenu);
            }
        }

        public void clearFocusItem(){
            synchronized(this){
                focusItem.clear();
            }
        }

        public String getKey() {
            return key;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
}
