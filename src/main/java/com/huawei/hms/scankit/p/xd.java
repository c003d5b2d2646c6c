/*
 * Immutable encoder state made of a mode index, a count of pending raw bytes, a running bit total
 * and the latest yd in a chain. Every step returns a new xd and adds latch or shift costs from the
 * vd tables to the bit total. a(xd) compares two states by cost, and a(byte[]) flushes pending
 * bytes and replays the yd chain into an ab_2.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.util.b_2;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

final class xd {
   /**
    * Starting point: mode 0, nothing pending, zero bits.
    */
   public static final xd a = new xd(yd.a, 0, 0, 0);
   private final yd c;
   private final int b;
   private final int d;
   private final int e;

   private xd(yd segment, int mode, int bytes, int bits) {
      this.c = segment;
      this.b = mode;
      this.d = bytes;
      this.e = bits;
   }

   public int a() {
      return this.d;
   }

   public int b() {
      return this.e;
   }

   public String toString() {
       try {
           String[] modeNames = vd.a;
           int mode = this.b;
           if (!b_2.a(modeNames, mode)) {
               throw new ArrayIndexOutOfBoundsException();
           } else {
               return String.format(Locale.ENGLISH, "%s bits=%d bytes=%d", modeNames[mode], this.e, this.d);
           }
       } catch (ArrayIndexOutOfBoundsException exception) {
           throw exception;
       }
   }

   public xd a(int mode, int value) {
      int bits = this.e;
      yd segment = this.c;
      int currentMode;
      if (mode != (currentMode = this.b)) {
         // low 16 bits hold the latch code, high 16 bits its bit count
         int latch = vd.b[currentMode][mode];
         final int latchCode = latch & '\uffff';
         final int latchBits = latch >> 16;
         segment = segment.a(latchCode, latchBits);
         // Example: a table entry whose high half is 5, taken from a state at 10 bits, gives 15
         // here and 20 after a 5-bit value.
         bits += latchBits;
      }

      byte width;
      // Mode 2 values take 4 bits and all other modes 5; the returned state carries no pending
      // bytes.
      if (mode == 2) {
         width = 4;
      } else {
         width = 5;
      }

      segment = segment.a(value, width);
      return new xd(segment, mode, 0, bits + width);
   }

   public xd b(int index, int value) {
      yd segment = this.c;
      int width = this.b == 2 ? 4 : 5;
      int mode = this.b;
      if (mode >= 0) {
         int[][] shiftTable = vd.d;
         if (mode < shiftTable.length && index >= 0 && index < shiftTable[mode].length) {
            segment = segment.a(shiftTable[mode][index], width);
         }
      }
      segment = segment.a(value, 5);
      return new xd(segment, this.b, 0, this.e + width + 5);
   }

   public xd a(int index) {
      yd segment = this.c;
      int mode = this.b;
      int bits = this.e;
      int newMode;
      int byteBits;
      // Raw bytes are counted from mode 0, so modes 4 and 2 first pay a latch to it.
      if (mode != 4 && mode != 2) {
         newMode = mode;
      } else {
         int latch = vd.b[mode][0];
         final int latchCode = latch & '\uffff';
         final int latchBits = latch >> 16;
         segment = segment.a(latchCode, latchBits);
         bits += latchBits;
         newMode = 0;
      }

      int count = this.d;
      // The 1st and 32nd pending bytes cost 18 bits, the 63rd costs 9 and the rest cost 8. From
      // count 0, adding two bytes adds 18 and then 8.
      if (count != 0 && count != 31) {
         if (count == 62) {
            byteBits = 9;
         } else {
            byteBits = 8;
         }
      } else {
         byteBits = 18;
      }

      xd next = new xd(segment, newMode, ++count, bits + byteBits);
      // At 2078 pending bytes the run is closed at once, ending just past this byte.
      if (next.d == 2078) {
         next = next.b(index + 1);
      }

      return next;
   }

   public xd b(int index) {
      int count = this.d;
      if (count == 0) {
         return this;
      } else {
         // index is the position just past the run, so the run starts at index-count: index 10
         // with 3 pending starts at 7.
         yd segment = this.c.b(index - count, count);
         return new xd(segment, this.b, 0, this.e);
      }
   }

   public boolean a(xd other) {
      int bits = this.e;
      int latch = vd.b[this.b][other.b];
      final int latchBits = latch >> 16;
      int cost = bits + latchBits;
      int otherCount = other.d;
      // True means this state costs no more than other. Ten bits are added when other has pending
      // bytes and this state has none or more than other. Example: 30 bits plus a 5-bit latch
      // beats other at 40.
      if (otherCount > 0 && (this.d == 0 || this.d > otherCount)) {
         cost += 10;
      }

      return cost <= other.e;
   }

   public ab_2 a(byte[] data) {
      xd flushed = this.b(data.length);
      final Deque segments = new LinkedList();

      // addFirst reverses the order in which the chain is walked before each yd writes into
      // result.
      for(yd segment = flushed.c; segment != null; segment = segment.a()) {
         segments.addFirst(segment);
      }

      final ab_2 result = new ab_2();
      Iterator iterator = segments.iterator();

      while(iterator.hasNext()) {
         ((yd)iterator.next()).a(result, data);
      }

      return result;
   }

   public int c() {
      return this.b;
   }
}
