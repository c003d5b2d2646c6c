package com.belbetra.nv.map.overlay3d;

public interface I3dOverlayOnClickListener {
    
    /**
     * 响应overlay点击
     * 
     * @param mostTop
     *     点中的最上层的3Doverlay
     * @return 是否返回继续传递事件
     */
    boolean onClick(Cld3dOverlayBase mostTop);
}
