/*
 * A mutable holder that pairs a non-null string with a channel position and a position, all set
 * through setters. toString reports only the string and cnlPosition, and position has no getter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class StringHolder {
   private String string = "";
   private int cnlPosition;
   private int position;

   public final String getString() {
	  return this.string;
   }

   public final void setString(String string) {
	  Intrinsics.checkParameterIsNotNull(string, "<set-?>");
	  this.string = string;
   }

   public final int getCnlPosition() {
	  return this.cnlPosition;
   }

   public final void setCnlPosition(int cnlPosition) {
	  this.cnlPosition = cnlPosition;
   }

   public final void setPosition(int position) {
	  this.position = position;
   }

   @Override
   public String toString() {
	  return "StrHolder [mString=" + this.string + ", mCnlPosition=" + this.cnlPosition + "]";
   }
}
