/*
 * Wraps a single list of JoinIPInfo entries and moves it to and from the JCE tagged format under
 * tag 0. writeTo emits the list only when it is non-null. readFrom decodes it against a static
 * sample list that is built on the first call and shared by every instance. equals, clone and
 * display cover the same field.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IPListRsp extends JceStruct implements Cloneable {
   /**
    * This list holds one JoinIPInfo as a type sample, so each element decodes as a JoinIPInfo
    * struct.
    */
   static ArrayList cache_vJoinIPInfo;
   public ArrayList vJoinIPInfo = null;

   public final String className() {
      return "OPT.IPListRsp";
   }

   public final String fullClassName() {
      return "OPT.IPListRsp";
   }

   public IPListRsp() {
      this.setVJoinIPInfo(this.vJoinIPInfo);
   }

   public IPListRsp(ArrayList vJoinIPInfo) {
      this.setVJoinIPInfo(vJoinIPInfo);
   }

   public final ArrayList getVJoinIPInfo() {
      return this.vJoinIPInfo;
   }

   public final void setVJoinIPInfo(ArrayList vJoinIPInfo) {
      this.vJoinIPInfo = vJoinIPInfo;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if(other instanceof IPListRsp) {
         IPListRsp rsp = (IPListRsp)other;
         if(JceUtil.equals(this.vJoinIPInfo, rsp.vJoinIPInfo)) {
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
         // Makes a shallow copy, so the list and its JoinIPInfo elements are shared with the
         // original.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      // When the list is null, the response writes nothing at all.
      if(this.vJoinIPInfo != null) {
         out.write(this.vJoinIPInfo, 0);
      }

   }

   @Override
   public final void readFrom(JceInputStream input) {
      // the cache list holds one sample element that gives the element type to decode
      if(cache_vJoinIPInfo == null) {
         cache_vJoinIPInfo = new ArrayList();
         JoinIPInfo joinIPInfoSample = new JoinIPInfo();
         cache_vJoinIPInfo.add(joinIPInfoSample);
      }

      // Tag 0 is read as optional, which matches the conditional write.
      this.setVJoinIPInfo((ArrayList)input.read(cache_vJoinIPInfo, 0, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.vJoinIPInfo, "vJoinIPInfo");
   }
}
