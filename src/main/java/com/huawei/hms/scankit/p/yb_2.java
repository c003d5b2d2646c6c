/*
 * Combines several row readers into one. The constructor picks them from the hints'
 * POSSIBLE_FORMATS collection, and a(...) hands the same row to each reader in turn and returns
 * the first result.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.d_2;
import com.huawei.hms.scankit.aiscan.common.x_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class yb_2 extends Ab {
   /**
    * Empty array given to toArray only to fix the element type.
    */
   private static final Ab[] a = new Ab[0];
   private final Ab[] b;

   public yb_2(Map<d_2, ?> hints) {
      Collection formats;
      if (hints == null) {
         formats = null;
      } else {
         formats = (Collection)hints.get(d_2.POSSIBLE_FORMATS);
      }

      Collection readers = new ArrayList();
      if (formats != null) {
         // One zb_2 covers EAN-13, UPC-A, EAN-8 and UPC-E, so it is added once however many of
         // these formats are asked for.
         if (formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.EAN_8) || formats.contains(BarcodeFormat.UPC_E)) {
            readers.add(new zb_2(hints));
         }

         if (formats.contains(BarcodeFormat.CODE_39)) {
            readers.add(new tb_2(false));
         }

         if (formats.contains(BarcodeFormat.CODE_93)) {
            readers.add(new ub());
         }

         if (formats.contains(BarcodeFormat.CODE_128)) {
            readers.add(new sb());
         }

         if (formats.contains(BarcodeFormat.ITF)) {
            readers.add(new xb_2());
         }

         if (formats.contains(BarcodeFormat.CODABAR)) {
            readers.add(new rb_2());
         }
      }

      // Null hints, no POSSIBLE_FORMATS entry, or a collection naming none of the formats above
      // all fall back to these six readers.
      if (readers.isEmpty()) {
         readers.add(new zb_2(hints));
         readers.add(new tb_2());
         readers.add(new rb_2());
         readers.add(new ub());
         readers.add(new sb());
         readers.add(new xb_2());
      }

      this.b = (Ab[])readers.toArray(a);
   }

   @Override
   public x_2 a(int rowNumber, ab_2 row, Map<d_2, ?> hints) throws a_2 {
      Ab[] readers = this.b;
      int length = readers.length;

      // Array order decides which reader wins when several could decode the row; an a_2 from one
      // reader just moves on to the next.
      for(int index = 0; index < length; ++index) {
         Ab reader = readers[index];

         try {
            return reader.a(rowNumber, row, hints);
         } catch (a_2 exception) {
            // try the next reader
         }
      }

      // Reached only when every reader threw a_2.
      throw a_2.a();
   }
}
