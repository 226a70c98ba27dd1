/*
 * Holds a byte array and an int result and converts them to and from the JCE tagged format. The
 * array uses tag 1 and the int uses tag 2, and there is no tag 0, so writeTo and readFrom must
 * keep these numbers in step. readFrom decodes the array against a static one-byte sample that is
 * created on the first call and reused afterwards.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class KeyData extends JceStruct implements Cloneable {
   static byte[] cache_vData;
   public byte[] vData = null;
   public int iRet = 0;

   public final String className() {
      return "OPT.KeyData";
   }

   public final String fullClassName() {
      return "com.qq.OPT.KeyData";
   }

   public KeyData() {
      this.setVData(this.vData);
      this.setIRet(this.iRet);
   }

   /**
    * The array is kept by reference, not copied.
    */
   public KeyData(byte[] vData, int iRet) {
      this.setVData(vData);
      this.setIRet(iRet);
   }

   public final byte[] getVData() {
      return this.vData;
   }

   public final void setVData(byte[] vData) {
      this.vData = vData;
   }

   public final int getIRet() {
      return this.iRet;
   }

   public final void setIRet(int iRet) {
      this.iRet = iRet;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if(other instanceof KeyData) {
         KeyData data = (KeyData)other;
         if(JceUtil.equals(this.vData, data.vData) && JceUtil.equals(this.iRet, data.iRet)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public final Object clone() {
      Object copy = null;

      try {
         // Makes a shallow copy, so the byte array is shared with the original.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      // A null array leaves tag 1 out, while iRet is always written.
      if(this.vData != null) {
         out.write(this.vData, 1);
      }

      out.write(this.iRet, 2);
   }

   @Override
   public final void readFrom(JceInputStream input) {
      byte zero = 0;
      // the cache array is a sample that gives the type to decode
      if(cache_vData == null) {
         cache_vData = (byte[])(new byte[1]);
         cache_vData[0] = zero;
      }

      this.setVData((byte[])input.read(cache_vData, 1, false));
      // If tag 2 is absent, iRet stays at its current value, which is passed as the default.
      this.setIRet(input.read(this.iRet, 2, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.vData, "vData");
      displayer.display(this.iRet, "iRet");
   }
}
