/*
 * Holds a request made of a byte array, a list, an int, a string and a flag, and encodes it to and
 * decodes it from the JCE tagged format under tags 0 to 4. writeTo skips the array, list or string
 * when it is null. readFrom decodes the array and list against static samples that are created on
 * first use and shared by all instances. equals, clone and display use the same five fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IPListReq extends JceStruct implements Cloneable {
   static int cache_eApnType;
   /**
    * These are type samples for readFrom, a one-byte array and a list with one Integer, and they
    * carry no request data.
    */
   static byte[] cache_vGUID;
   static ArrayList cache_vIPType;
   public byte[] vGUID = null;
   public ArrayList vIPType = null;
   public int eApnType = 0;
   /**
    * Starts as an empty string rather than null, so a default request writes tag 3.
    */
   public String sApn = "";
   public boolean bAll = false;

   public final String className() {
      return "OPT.IPListReq";
   }

   public final String fullClassName() {
      return "OPT.IPListReq";
   }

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
      if(other instanceof IPListReq) {
         IPListReq req = (IPListReq)other;
         if(JceUtil.equals(this.vGUID, req.vGUID) && JceUtil.equals(this.vIPType, req.vIPType) && JceUtil.equals(this.eApnType, req.eApnType) && JceUtil.equals(this.sApn, req.sApn) && JceUtil.equals(this.bAll, req.bAll)) {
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
         // Makes a shallow copy, so the byte array and the list are shared with the original.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      if(this.vGUID != null) {
         out.write(this.vGUID, 0);
      }

      if(this.vIPType != null) {
         out.write(this.vIPType, 1);
      }

      // eApnType and bAll are always written; only the array, the list and the string can be
      // absent.
      out.write(this.eApnType, 2);
      if(this.sApn != null) {
         out.write(this.sApn, 3);
      }

      out.write(this.bAll, 4);
   }

   @Override
   public final void readFrom(JceInputStream input) {
      byte zero = 0;
      // the cache values are samples that give the types to decode
      if(cache_vGUID == null) {
         // A byte-array sample makes tag 0 decode as raw bytes.
         cache_vGUID = (byte[])(new byte[1]);
         cache_vGUID[0] = zero;
      }

      this.setVGUID((byte[])input.read(cache_vGUID, 0, false));
      if(cache_vIPType == null) {
         cache_vIPType = new ArrayList();
         // The Integer sample makes tag 1 decode as a list of ints.
         Integer ipTypeSample = Integer.valueOf(zero);
         cache_vIPType.add(ipTypeSample);
      }

      this.setVIPType((ArrayList)input.read(cache_vIPType, 1, false));
      // The int and boolean reads take the current value as their default and keep it when the tag
      // is absent.
      this.setEApnType(input.read(this.eApnType, 2, false));
      // Unlike the reads around it, readString takes no default, so the field is not held at its
      // current value when tag 3 is absent.
      this.setSApn(input.readString(3, false));
      this.setBAll(input.read(this.bAll, 4, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      // Appends the five fields by name, in tag order, at the given indent level.
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.vGUID, "vGUID");
      displayer.display(this.vIPType, "vIPType");
      displayer.display(this.eApnType, "eApnType");
      displayer.display(this.sApn, "sApn");
      displayer.display(this.bAll, "bAll");
   }
}
