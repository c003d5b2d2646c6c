/*
 * Allocates a fixed set of native buffers through the OS extension API, once, when the holder
 * class is first loaded. The slot count follows the supported-route setting, and each slot gets
 * its own buffer.
 */
package com.belbetra.nv.hy.main.mgr;

import com.belbetra.nv.hy.base.HyObject;

import hmi.packages.HPDefine;

/**
 * 字节内存池
 */
public class CldByteMem extends HyObject {
    
    private int slotCount;
    private HPDefine.HPPointer[] slotBuffers;
    private int[] slotValues;
    
    public static class CldByteMemHolder {
        private static final CldByteMem instance = new CldByteMem();

        private CldByteMemHolder() {}
    }

    private CldByteMem() {
        int nCount = rtEnv.settings.nSupRoutes;
        // A setting below 2, including zero or a negative value, still gives two slots; nSupRoutes
        // of 3 gives three.
        slotCount = nCount < 2 ? 2 : nCount;
        slotValues = new int[slotCount];
        slotBuffers = new HPDefine.HPPointer[slotCount];
        for (int i = 0, len = slotBuffers.length; i < len; i++) {
            // 2560 * 1024 = 2,621,440 bytes per slot.
            HPDefine.HPPointer p = allocBuffer(2560 * 1024);
            slotBuffers[i] = p;
        }
    }
    
    private HPDefine.HPPointer allocBuffer(int memSize) {
        return sysEnv.getOSEXAPI().malloc(memSize);
    }

}
