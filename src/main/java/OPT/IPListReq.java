package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Request holding a GUID byte array, a list, an int, a string and a flag. Each keeps the same
 * number, 0 through 4, in writeTo and readFrom.
 */
public final class IPListReq extends g implements Cloneable {
   static int cache_eApnType;
   static byte[] cache_vGUID;
   static ArrayList cache_vIPType;
   public byte[] vGUID = null;
   public ArrayList vIPType = null;
   public int eApnType = 0;
   public String sApn = "";
   public boolean bAll = false;

   public final String className() {
      return "OPT.IPListReq";
   }

   public final String fullClassName() {
      return "OPT.IPListReq";
   }

   /**
    * Defaults are a null GUID and list, eApnType 0, an empty sApn and bAll false.
    */
   public IPListReq() {
      this.setVGUID(this.vGUID);
      this.setVIPType(this.vIPType);
      this.setEApnType(this.eApnType);
      this.setSApn(this.sApn);
      this.setBAll(this.bAll);
   }

   public IPListReq(byte[] vGUID, ArrayList vIPType, int eApnType, String sApn, boolean bAll) {
      this.setVGUID(vGUID);
      this.setVIPType(vIPType);
      this.setEApnType(eApnType);
      this.setSApn(sApn);
      this.setBAll(bAll);
   }

   public final byte[] getVGUID() {
      return this.vGUID;
   }

   public final void setVGUID(byte[] vGUID) {
      this.vGUID = vGUID;
   }

   public final ArrayList getVIPType() {
      return this.vIPType;
   }

   public final void setVIPType(ArrayList vIPType) {
      this.vIPType = vIPType;
   }

   public final int getEApnType() {
      return this.eApnType;
   }

   public final void setEApnType(int eApnType) {
      this.eApnType = eApnType;
   }

   public final String getSApn() {
      return this.sApn;
   }

   public final void setSApn(String sApn) {
      this.sApn = sApn;
   }

   public final boolean getBAll() {
      return this.bAll;
   }

   public final void setBAll(boolean bAll) {
      this.bAll = bAll;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         IPListReq req = (IPListReq)other;
         if(h.a(this.vGUID, req.vGUID) && h.a(this.vIPType, req.vIPType) && h.a(this.eApnType, req.eApnType) && h.a(this.sApn, req.sApn) && h.a(this.bAll, req.bAll)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Every call prints a stack trace and returns 0, a constant that never disagrees with
      // equals.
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
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(f out) {
      // Only the array, the list and the string are skipped when null. eApnType and bAll are
      // always written.
      if(this.vGUID != null) {
         out.a(this.vGUID, 0);
      }

      if(this.vIPType != null) {
         out.a(this.vIPType, 1);
      }

      out.a(this.eApnType, 2);
      if(this.sApn != null) {
         out.a(this.sApn, 3);
      }

      out.a(this.bAll, 4);
   }

   @Override
   public final void readFrom(d input) {
      // zero fills the one-byte GUID sample. Widened to int, it also fills the Integer sample that
      // sets vIPType's element type.
      byte zero = 0;
      // the cache values are samples that give the types to decode
      if(cache_vGUID == null) {
         cache_vGUID = (byte[])(new byte[1]);
         cache_vGUID[0] = zero;
      }

      this.setVGUID((byte[])input.a(cache_vGUID, 0, false));
      if(cache_vIPType == null) {
         cache_vIPType = new ArrayList();
         Integer ipTypeSample = Integer.valueOf(zero);
         cache_vIPType.add(ipTypeSample);
      }

      this.setVIPType((ArrayList)input.a_5(cache_vIPType, 1, false));
      this.setEApnType(input.a(this.eApnType, 2, false));
      // sApn is the only field here read without passing its current value.
      this.setSApn(input.a(3, false));
      this.setBAll(input.a(this.bAll, 4, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.vGUID, "vGUID");
      displayer.a(this.vIPType, "vIPType");
      displayer.a(this.eApnType, "eApnType");
      displayer.a(this.sApn, "sApn");
      displayer.a(this.bAll, "bAll");
   }
}
