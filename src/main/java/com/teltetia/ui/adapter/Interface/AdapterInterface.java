package com.teltetia.ui.adapter.Interface;

import java.util.List;

/**
 * List operations shared by the editable adapters (photo preview, poll answers). Raw List so that
 * Kotlin implementers may take MutableList<*> or MutableList<Any>.
 */
@SuppressWarnings("rawtypes")
public interface AdapterInterface {
    void clear();

    void remove(int position);

    void remove(Object object);

    void addAll(List list);

    List getsArrayList();
}
