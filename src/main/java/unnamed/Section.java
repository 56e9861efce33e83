/*
 * Describes one section by a type code, a list of Episode items that starts empty, and an optional
 * target feed. The constants name the codes TITLE 1, EPISODE 2, RECOMMEND 3 and DESCRIPTION 4, but
 * any int is accepted. The type is fixed once the section is built. Items can be replaced with a
 * new list but never set to null, while target accepts null.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Section {
   public static final int TITLE = 1;
   public static final int EPISODE = 2;
   public static final int RECOMMEND = 3;
   public static final int DESCRIPTION = 4;
   private List<Episode> items;
   private BaseFeed target;
   public static final Section.SectionCompanion companion = new Section.SectionCompanion((DefaultConstructorMarker)null);
   private int type;

   public final int getType() {
	  return this.type;
   }

   public final void setItems(List<Episode> items) {
	  Intrinsics.checkParameterIsNotNull(items, "<set-?>");
	  this.items = items;
   }

   public final List<Episode> getItems() {
	  return this.items;
   }

   public final void setTarget(BaseFeed target) {
	  this.target = target;
   }

   public final BaseFeed getTarget() {
	  return this.target;
   }

   public Section(int type) {
	  this.type = type;
	  this.items = new ArrayList<>();
   }

   public static final class SectionCompanion {
	  private SectionCompanion() {
	  }

	  public SectionCompanion(DefaultConstructorMarker constructorMarker) {
		  this();
	  }
   }
}
