/*
 * Keeps named groups of map overlays, each with a z-index and a focus list, and turns them into a
 * draw list and click hit-tests. Adding, replacing, removing, hiding or focusing a group calls
 * refresh. refresh orders the groups by ascending z-index and rebuilds visibleOverlays, placing
 * each group's focused items after its other items. drawHotSpot filters visibleOverlays into
 * drawOverlays, which also lays out each marker's screen rect, and the click methods test only
 * drawOverlays, so hits reflect the last draw. Most methods synchronize on the manager, and
 * drawOverlays is also locked on its own monitor.
 */
package com.belbetra.nv.map.overlay.impl;

import android.text.TextUtils;

import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayListener;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 热点图层管理
 */
public class CldHotSpotManager {

    /**
     * Maps a group key to its storage. refresh swaps in a LinkedHashMap in ascending z-index
     * order, so iteration order is the order in which groups are placed in visibleOverlays.
     */
    private HashMap<String, HotSpotGroupStorage> hotSpotGroups = new HashMap();
    /**
     * Holds keys added with keepKey true. refresh skips these groups while customizedLayerVisible
     * is false, and clearHotSpot does not empty this list.
     */
    private ArrayList<String> keptGroupKeys = new ArrayList();
    private boolean customizedLayerVisible = true;
    private static  CldHotSpotManager instance = null;
    /**
     * The flattened overlays of all shown groups, in draw order, rebuilt by each refresh.
     */
    private ArrayList<Overlay> visibleOverlays = new ArrayList<Overlay>();
    /**
     * The subset of visibleOverlays that passed the filters in the last getHotSpotDrawData. It is
     * also the list that every click method hit-tests.
     */
    private ArrayList<Overlay> drawOverlays = new ArrayList<Overlay>();
    /**
     * When false, drawHotSpot does nothing, so drawOverlays keeps whatever the previous rebuild
     * left.
     */
    public boolean isDrawHotSpot = true;
    private MapComparator mapComparator;
    /**
     * Holds keys hidden through setHotSpotGroupVisibleByKey. Their lists are still sorted in
     * refresh but are not added to visibleOverlays.
     */
    private ArrayList<String> hiddenGroupKeys = new ArrayList<String>();
    /**
     * Receives every hit overlay together when no per-overlay click listener consumes a click.
     */
    private IOverlayListener hotSpotListener;

    /**
     * Refills drawOverlays from visibleOverlays for the given level and returns that same list,
     * not a copy. An overlay is dropped when its draw-allow listener refuses. Polygons, lines,
     * polylines, circles and text pass through as they are. Any other overlay is projected to the
     * screen and kept only if it is a MapMarker with a nonzero size.
     */
    private synchronized ArrayList<Overlay> getHotSpotDrawData(int level) {
        MapMarker mapMarker;
        int imageWidth;
        int imageHeight;
        HPDefine.HPIRect imageRect;
        synchronized (drawOverlays) {
            drawOverlays.clear();
            for (Overlay overlay : visibleOverlays) {
                if (overlay.getOnDrawAllowListener() != null && !overlay.getOnDrawAllowListener().isAllow()) {
                    continue;
                }
                // Shape and text overlays are added without the screen-position test below.
                if (overlay instanceof MapPolygon) {
                    drawOverlays.add((MapPolygon) overlay);
                    continue;
                } else if (overlay instanceof MapLine) {
                    drawOverlays.add((MapLine) overlay);
                    continue;
                } else if (overlay instanceof MapPolyLine) {
                    drawOverlays.add((MapPolyLine) overlay);
                    continue;
                } else if (overlay instanceof MapCircle) {
                    drawOverlays.add((MapCircle) overlay);
                    continue;
                } else if (overlay instanceof MapText) {
                    drawOverlays.add((MapText) overlay);
                    continue;
                }
                // 不可视区域的点不放入，这样可以减少遍历次数
                HPDefine.HPPoint hpp = CldCoordUtil.world2ScreenByVsn(level, overlay.getPosition(),false);
                // A null projection or a negative x or y drops the overlay; positions past the
                // right or bottom edge are not tested here.
                if (hpp == null || hpp.x < 0 || hpp.y < 0) {
                    continue;
                }
                if (overlay instanceof MapMarker) {
                    mapMarker = (MapMarker) overlay;
                    imageWidth = mapMarker.getWidth();
                    imageHeight = mapMarker.getHeight();
                    // A zero-size marker is dropped, so it is neither drawn nor hit-tested.
                    if (imageWidth == 0 || imageHeight == 0) {
                        continue;
                    }
                    // The rect from getRect is modified in place, and notifyClickHotSpotList reads
                    // it later. The casts to short wrap values outside -32768..32767.
                    imageRect = overlay.getRect();
                    mapMarker.setDrawX(hpp.x + mapMarker.getxScreenOffset());
                    mapMarker.setDrawY(hpp.y + mapMarker.getyScreenOffset());
                    // Example: an anchor at (100, 200) with zero offsets and a 40 x 30 image.
                    // Align 32 gives left 80, top 185, right 120, bottom 215. Align 512 gives top
                    // 170 and bottom 200, which puts the anchor on the bottom edge. Any other
                    // value leaves the rect unchanged.
                    if (mapMarker.getAlignType() == 32) {
                        // 居中对齐
                        imageRect.left = (short) (hpp.x + mapMarker.getxScreenOffset() - imageWidth / 2);
                        imageRect.top = (short) (hpp.y + mapMarker.getyScreenOffset() - imageHeight / 2);
                        imageRect.right = (short) (hpp.x + mapMarker.getxScreenOffset() + imageWidth / 2);
                        imageRect.bottom = (short) (hpp.y + mapMarker.getyScreenOffset() + imageHeight / 2);
                    }else if(mapMarker.getAlignType() == 512){
                        // 底部居中对齐
                        imageRect.left = (short) (hpp.x + mapMarker.getxScreenOffset() - imageWidth / 2);
                        imageRect.top = (short) (hpp.y + mapMarker.getyScreenOffset() - imageHeight);
                        imageRect.right = (short) (hpp.x + mapMarker.getxScreenOffset() + imageWidth / 2);
                        imageRect.bottom = (short) (hpp.y + mapMarker.getyScreenOffset());
                    }
                    // Only MapMarker instances are added here; other point overlays that pass the
                    // screen test are left out.
                    drawOverlays.add(overlay);
                }
                
            }
        }
        return drawOverlays;
    }


    /**
     * Creates the shared manager on the first call. After destroy clears the reference, the next
     * call builds a new one.
     */
    public static CldHotSpotManager getInstatnce(){
        if(instance == null) {
            instance = new CldHotSpotManager();
        }
        return instance;
    }
    
    

    /**
     * 在指定的层级上增加热点图层，并绑定热点。
     * 
     * @param groupKey
     * @param zindex
     * @param overlays
     */
    public synchronized void addHotSpotGroup(String groupKey,int zindex, ArrayList<Overlay> overlays){
        // Adds or replaces the group without keeping its key, so the group stays shown when the
        // customized layer is hidden.
        addHotSpotGroup(groupKey, zindex, overlays, false);
    }


    /**
     * 清理所有的HotSpotGroup、待显示的热点和隐藏的图层key.
     */
    public synchronized void clearHotSpot(){
        // keptGroupKeys is left as it is; drawOverlays is emptied so cleared overlays are not
        // hit-tested before the next drawHotSpot.
        hotSpotGroups.clear();
        visibleOverlays.clear();
        hiddenGroupKeys.clear();
        synchronized (drawOverlays) {
            drawOverlays.clear();
        }
        System.gc();
    }


    /**
     * Clears and then nulls the group map and the visible list, and drops the shared reference.
     * Fetch a new manager through getInstatnce after this call.
     */
    public synchronized void destroy() {
        hotSpotGroups.clear();
        visibleOverlays.clear();
        hiddenGroupKeys.clear();
        visibleOverlays = null;
        hotSpotGroups = null;
        this.mapComparator = null;
        instance=null;
        System.gc();
    }


    /**
     * Rebuilds drawOverlays for the level and passes it to OverlayUtils.drawOverlay. Hit-tests
     * therefore follow the latest call made while isDrawHotSpot is true.
     */
    public synchronized void drawHotSpot(int level) {
        if (isDrawHotSpot) {
            getHotSpotDrawData(level);
            if (drawOverlays.size() > 0) {
                OverlayUtils.drawOverlay(level, drawOverlays);
            }
        }
    }


    /**
     * 获取指定key的热点。
     * 
     * @param groupKey
     * @return
     */
    public synchronized ArrayList<Overlay> getHotSpot(String groupKey){
        // Returns the stored list itself, so a caller's edits change the group without a refresh.
        // Returns null for an unknown key.
        if (hotSpotGroups.containsKey(groupKey)) {
            return hotSpotGroups.get(groupKey).hotlist;
        }
        return null;
    }


    /**
     * Returns the group's live focus list, which is empty when nothing is focused, or null for an
     * unknown key.
     */
    public synchronized ArrayList<Overlay> getHotSpotGroupFocus(String groupKey) {
        HotSpotGroupStorage hotSpot = hotSpotGroups.get(groupKey);
        if (hotSpot != null) {
            return hotSpot.getFocusItem();
        }
        return null;
    }


    /**
     * Hit-tests drawOverlays from last to first, so the overlay placed last is checked first. Each
     * visible, clickable hit is offered to its own click listener. The first listener that returns
     * true ends the search with true. If no listener consumes the click, all hits go to
     * hotSpotListener and its result is returned. With no hits or no listener the result is false.
     * Example: 10.5 rounds to 11.
     */
    public synchronized boolean notifyClickHotSpotList(float x, float y) {
        int xs = Math.round(x);
        int ys = Math.round(y);
        ArrayList<Overlay> ol = new ArrayList<Overlay>();
        synchronized (drawOverlays) {
            int size = drawOverlays.size();
            if (size > 0) {
                for (int j = size - 1; j >= 0; j--) {
                    Overlay overlay = drawOverlays.get(j);
                    if (!overlay.isVisible() || !overlay.isCanClick()) {
                        continue;
                    }
                    if (OverlayUtils.isInOverlayRect(xs, ys, overlay.getRect())) {
                        ol.add(overlay);
                        IOverlayOnClickListener listener = overlay.getOnClickListener();
                        if (listener != null) {
                            // Hits lower in the list are not offered this click once a listener
                            // has consumed it.
                            if (listener.onClick(overlay, 0)) {
                                return true;
                            }
                        }
                    }
                }

                if (ol.size() > 0) {
                    if (hotSpotListener != null) {
                        return hotSpotListener.onClick(ol);
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 按zindex重新排列热点图层，并生成待绘制的热点列表 <br>
     */
    public synchronized void refresh() {
        // 不能叠加重复图层,并且根据zindex排位存放
        Map<String, HotSpotGroupStorage> sortedMap = new LinkedHashMap<String, HotSpotGroupStorage>();
        sortedMap.clear();
        visibleOverlays.clear();
        // Sorting the entries and reinserting them into a LinkedHashMap fixes ascending z-index
        // order. Collections.sort is stable, so groups with equal z-index keep their order from
        // the previous map.
        List<Map.Entry<String, HotSpotGroupStorage>> entrys = new ArrayList<Map.Entry<String,HotSpotGroupStorage>>(hotSpotGroups.entrySet());
        if (mapComparator == null) {
            mapComparator = new MapComparator();
        }
        Collections.sort(entrys, mapComparator);
        for (Map.Entry<String, HotSpotGroupStorage> entry : entrys) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        // The cast holds because LinkedHashMap extends HashMap. Groups added later go after the
        // sorted ones until the next refresh.
        hotSpotGroups = (HashMap<String, HotSpotGroupStorage>) sortedMap;

        Set<String> set = sortedMap.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            if (!customizedLayerVisible && keptGroupKeys != null && keptGroupKeys.contains(key)) {
                // 二次规划图层是不可见，并且图层是需要保留，本次绘制则过滤不绘制图层
                continue;
            }
            HotSpotGroupStorage storage = hotSpotGroups.get(key);
            ArrayList<Overlay> hotSpotList = storage.hotlist;
            if (hotSpotList != null) {
                // The group list is sorted in place even when the group is hidden; kept groups
                // skipped above are not sorted.
                OverlayUtils.sort(hotSpotList);
                if (hiddenGroupKeys.contains(key)) {
                    continue;
                }
                ArrayList<Overlay> focusItems = storage.getFocusItem();
                // Without focus, every marker is unfocused and the whole list is added in order.
                // With focus, the non-focused overlays are added first. Then each focused overlay
                // that is still in the list is added, with its marker flag set. Example: list [A,
                // B, C] with focus [B] yields A, C, B.
                if (focusItems == null || focusItems.size() <= 0) {
                    for (Overlay tmp : hotSpotList) {
                        if (tmp instanceof MapMarker) {
                            ((MapMarker) tmp).setFocus(false);
                        }
                    }
                    visibleOverlays.addAll(hotSpotList);
                    continue;
                }
                for (Overlay tmp : hotSpotList) {
                    if (tmp instanceof MapMarker) {
                        ((MapMarker) tmp).setFocus(false);
                    }
                    boolean flag = false;
                    for (Overlay ite : focusItems) {
                        if (tmp.equals(ite)) {
                            if (tmp instanceof MapMarker) {
                                ((MapMarker) tmp).setFocus(true);
                            }
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        visibleOverlays.add(tmp);
                    }
                }
                // 焦点项放在最后，绘制在最上层
                for (Overlay tmp : focusItems) {
                    // Focus entries that are no longer in the group list are skipped, so stale
                    // focus adds nothing.
                    if (hotSpotList.contains(tmp)) {
                        visibleOverlays.add(tmp);
                    }
                }
            }
        }
    }

    /**
     * 移除一个热点图层
     * @param groupKey
     */
    public synchronized void removeHotSpotGroup(String groupKey){
        // An unknown key does nothing. The group's list is cleared in place, so a list obtained
        // from getHotSpot turns empty. drawOverlays is emptied so removed overlays cannot be hit
        // before the next draw.
        if (hotSpotGroups.containsKey(groupKey)) {
            if(hiddenGroupKeys != null && hiddenGroupKeys.contains(groupKey)){
                hiddenGroupKeys.remove(groupKey);
            }
            HotSpotGroupStorage hotSpot= hotSpotGroups.get(groupKey);
            ArrayList<Overlay> ovList = hotSpot.hotlist;
            hotSpot.clearFocusItem();
            ovList.clear();

            hotSpotGroups.remove(groupKey);
            synchronized (drawOverlays) {
                drawOverlays.clear();
            }
            refresh();
        }
    }

    /**
     * 替换指定key的热点图层中的热点
     * @param groupKey
     * @param overlays
     */
    public synchronized void replaceHotSpotGroup(String groupKey,  ArrayList<Overlay> overlays) {
        // A null or empty list, or an unknown key, leaves the group unchanged. The group keeps its
        // z-index and its list object. Its focus is cleared, the new overlays are copied into the
        // list, and the draw list is emptied until the next draw.
        if (overlays == null || overlays.size() == 0) {
            return;
        }

        if (hotSpotGroups.containsKey(groupKey)) {
            HotSpotGroupStorage hotSpot= hotSpotGroups.get(groupKey);
            //清空焦点
            hotSpot.clearFocusItem();

            ArrayList<Overlay> ovList = hotSpot.hotlist;
            if(ovList == null){
                ovList = new ArrayList<Overlay>();
            }
            ovList.clear();
            ovList.addAll(overlays);
            synchronized (drawOverlays) {
                drawOverlays.clear();
            }
            refresh();
        }
    }


    /**
     * 单选焦点
     * 
     * @param groupKey
     * @param overlay
     */
    public synchronized void setHotSpotGroupFocus(String groupKey, Overlay overlay) {
        // Replaces the group's focus with this one overlay if it is in the group list. The overlay
        // is cast to MapMarker, so another Overlay subtype throws ClassCastException. No refresh
        // runs, so the new focus reaches the draw order only at the next refresh.
        HotSpotGroupStorage hotSpot= hotSpotGroups.get(groupKey);
        if (hotSpot != null) {
            ArrayList<Overlay> hotlist = hotSpot.hotlist;
            MapMarker marker = (MapMarker) overlay;
            if(hotlist.contains(marker)){
                hotSpot.setFocusItem(marker);
            }
        }
    }

    /**
     * Returns true after hiding a known group, even one that was already hidden. Returns true
     * after showing a group that was hidden. Showing a group that is not hidden, or passing an
     * unknown key, returns false without a refresh.
     */
    public synchronized boolean setHotSpotGroupVisibleByKey(String key, boolean visible) {
        boolean isContains = isContainsHotspots(key);
        if (isContains) {
            if (!visible) {
                if (!hiddenGroupKeys.contains(key)) {
                    hiddenGroupKeys.add(key);
                }
                refresh();
                return true;
            } else {
                if (hiddenGroupKeys.contains(key)) {
                    hiddenGroupKeys.remove(key);
                    refresh();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param visible
     *            二次规划图层是否可见
     */
    public void showCustomizedLayer(boolean visible) {
        // The flag is written outside the lock. The refresh that follows runs under the lock and
        // includes or skips kept groups to match the flag.
        customizedLayerVisible = visible;
        refresh(); // 刷新HotSpotGroups
    }


    /**
     * @param groupKey
     * @param zindex
     * @param overlays
     * @param keepKey
     *            是否需要保留KEY。true：保留KEY；false:不保留KEY 二次规划图层不可见时，不绘制保留KEY的图层
     */
    public synchronized void addHotSpotGroup(String groupKey, int zindex, ArrayList<Overlay> overlays, boolean keepKey){
        // An existing key goes through replaceHotSpotGroup, which keeps the old z-index and
        // ignores zindex. A new key stores a copy of the caller's list. keepKey can only add a key
        // to keptGroupKeys; passing false does not un-keep a key.
        if (overlays == null || overlays.size() == 0) {
            return;
        }
        if(hotSpotGroups.containsKey(groupKey)) {
            replaceHotSpotGroup(groupKey,overlays); 
        } else {
            HotSpotGroupStorage hotSpotStorage = new HotSpotGroupStorage();
            hotSpotStorage.zindex = zindex;
            ArrayList<Overlay> overlaysTemp = new ArrayList<Overlay>(); 
            overlaysTemp.addAll(overlays);
            hotSpotStorage.hotlist = overlaysTemp;
            hotSpotGroups.put(groupKey,hotSpotStorage);
        }
        if (keepKey && !TextUtils.isEmpty(groupKey)) {
            if (!keptGroupKeys.contains(groupKey)) {
                keptGroupKeys.add(groupKey);
            }
        }
        refresh();
    }

    /**
     * @param groupKey
     * @param overlays
     */
    public synchronized void setHotSpotGroupFocus(String groupKey, ArrayList<Overlay> overlays) {
        // Keeps only the overlays that are already members of the group, casting each one to
        // MapMarker. If none match, the previous focus and the draw order stay as they were.
        // Otherwise the focus is replaced and refresh moves the focused items to the end of the
        // group's run.
        HotSpotGroupStorage hotSpot= hotSpotGroups.get(groupKey);
        if(hotSpot == null) return;
        if (overlays == null || overlays.size() == 0) {
            return;
        }

        ArrayList<Overlay> hotList = hotSpot.hotlist;
        ArrayList<Overlay> focusItems = new ArrayList<Overlay>();
        for (Overlay overlay : overlays) {
            MapMarker marker = (MapMarker) overlay;
            if(hotList.contains(marker)){
                focusItems.add(marker);
            }
        }
        if (focusItems != null &&  focusItems.size() > 0) {
            hotSpot.setFocusItem(focusItems);
            refresh();
        }
    }


    /**
     * Checks only the last draw list, so an overlay not drawn in the last drawHotSpot is not
     * found.
     */
    public synchronized Overlay isClickHotSpot(float x, float y) {
        return OverlayUtils.isClickHotSpot(x, y, drawOverlays);
    }


    /**
     * 是否包含key的热点图层
     * 
     * @param key
     *            图层key
     * @return true:包含，false:不包含
     */
    public synchronized boolean isContainsHotspots(String key) {
        return hotSpotGroups.containsKey(key);
    }


    public boolean isCustomizedLayerVisible() {
        return customizedLayerVisible;
    }


    public void setHotSpotListener(IOverlayListener listener) {
        hotSpotListener = listener;
    }


    /**
     * Holds one group's overlays, its z-index and its focus list. Both setFocusItem overloads
     * replace the focus rather than adding to it.
     */
    public class HotSpotGroupStorage {
        public ArrayList<Overlay> hotlist = new ArrayList<Overlay>();
        public int zindex=0;
        private ArrayList<Overlay> focusItems =new ArrayList<Overlay>();
        
        public HotSpotGroupStorage() {
            super();
        }
        
        public void setFocusItem(Overlay overlay) {
            clearFocusItem();
            focusItems.add(overlay);
        }
        
        public void setFocusItem(ArrayList<Overlay> overlays) {
            clearFocusItem();
            focusItems.addAll(overlays);
        }
        
        public  void clearFocusItem() {
            focusItems.clear();
        }
        
        public ArrayList<Overlay> getFocusItem() {
            return focusItems;
        }
    }
    
    /**
     * Orders entries by ascending z-index and returns 0 on ties, so a group with a higher z-index
     * is placed later in visibleOverlays.
     */
    public class MapComparator implements Comparator<Map.Entry<String, HotSpotGroupStorage>> {

        private MapComparator() {
        }

        @Override
        public int compare(Map.Entry<String, HotSpotGroupStorage> map1, Map.Entry<String, HotSpotGroupStorage> map2) {
            if (map1.getValue().zindex < map2.getValue().zindex){
                return -1;
            }
            if (map1.getValue().zindex > map2.getValue().zindex){
                return 1;
            }
            return 0;
        }
        
    }

}
