/*
 * A serializable pair of name and value strings with plain getters and setters. Both fields start
 * null, and the setters accept null.
 */
package unnamed;

import java.io.Serializable;

public final class KeyValue implements Serializable {
   private String name;
   private String value;

   public final String getName() {
	  return this.name;
   }

   public final void setName(String name) {
	  this.name = name;
   }

   public final String getValue() {
	  return this.value;
   }

   public final void setValue(String value) {
	  this.value = value;
   }
}
