/*
 * Events are built by whichever constructor fits; fields it leaves out keep Java defaults, so
 * type, data and list stay null and code stays 0. The aliased getters read the same fields, and
 * setTag is the only setter, though every field is public.
 */
package unnamed;

import java.util.List;

/**
 * The app's EventBus event (Kotlin also names it BusEvent). An event is named by a string (type,
 * also read as key, action or tag) or by a number (code, also read as id); it may carry a payload
 * (data, also obj or value) and a list (list, also mList or dataList). A code that goes with a
 * named event is the id of the request or screen that the event answers.
 */
public class EventMessage<T> {
    public String type;
    public int code;
    public T data;
    public List<T> list;
    /**
     * No constructor sets extra; it is filled only by assigning the public field.
     */
    public Object extra;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(String type) {
        this.type = type;
    }

    /**
     * A payload that is a list is also the event's list.
     */
    @SuppressWarnings("unchecked")
    public EventMessage(String type, T data) {
        this.type = type;
        this.data = data;
        // The list is then the very object in data, so a change to one shows in the other; the
        // cast checks no element types.
        if (data instanceof List) {
            this.list = (List<T>) data;
        }
    }

    public EventMessage(String type, int code) {
        this.type = type;
        this.code = code;
    }

    public EventMessage(String type, int code, List<T> list) {
        this.type = type;
        this.code = code;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return type;
    }

    public String getAction() {
        return type;
    }

    public String getTag() {
        return type;
    }

    public void setTag(String tag) {
        this.type = tag;
    }

    public int getCode() {
        return code;
    }

    /**
     * For an event made from a type alone this is 0.
     */
    public int getId() {
        return code;
    }

    public T getData() {
        return data;
    }

    public T getObj() {
        return data;
    }

    public T getValue() {
        return data;
    }

    public List<T> getList() {
        return list;
    }

    public List<T> getMList() {
        return list;
    }

    public List<T> getDataList() {
        return list;
    }

    public Object getExtra() {
        return extra;
    }
}
