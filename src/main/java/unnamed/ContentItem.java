/*
 * Serializable content record whose equality follows the id. Two items with non-empty ids are
 * equal when the ids match; otherwise only the same instance is equal. hashCode uses the id hash,
 * falling back to the identity hash, to stay consistent.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ContentItem implements Serializable{

	public String id = null;
	public String name = null;
	public String imageUrl = null;
	public String description = null;
	public int position = 0;
	public int count = 0;
	public List<String> tags;
	public String label;
	public boolean checked = false;
	public boolean hidden;
	public String type;

	@Override
	public boolean equals(Object o) {
		if (o instanceof ContentItem) {
			ContentItem item = (ContentItem) o;

			if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(this.id)) {
				return this.id.equals(item.id);
			}

			return this == item;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return TextUtils.isEmpty(this.id) ? super.hashCode() : this.id.hashCode();
	}
}
