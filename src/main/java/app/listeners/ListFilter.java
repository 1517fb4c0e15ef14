/*
 * Filters the lists of eight adapter classes by a case-insensitive substring search over fields of
 * each item; some options also apply selection rules kept on the adapter. performFiltering casts
 * the held adapter to the class tied to its option, builds a new list from that adapter's full
 * list, and returns the list with its size. publishResults then casts again, stores the list as
 * the adapter's shown list, and calls notifyDataSetChanged. Per android.widget.Filter, the first
 * method runs on a worker thread and the second on the UI thread.
 */
package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.meldebex.mobile.gps.networkmap.LoginActivity;

import java.util.ArrayList;

// One filter class serves several adapters; option selects which one
public final class ListFilter extends Filter {
    /**
     * The type is raw, and every use casts it to the concrete class its option names. A mismatched
     * option and adapter make those casts fail.
     */
    public final ArrayAdapter adapter;
    public final int option;

    public ListFilter(ArrayAdapter adapter, int option) {
        this.option = option;
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        switch(this.option) {
            case 0:
                // The constraint must be non-null, since toString is called on it. Both it and
                // each item's joined text are lowercased, so matching ignores case. For example,
                // name "North Hub" and code "Paid" give "north hub paid", which the search "hub p"
                // matches across the joining space.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                ArrayList<JunctionItem> initialValues = ((DealerSalesAdapter) this.adapter).originalItems;
                int count = initialValues.size();
                // Matches go into a fresh list, so originalItems is never narrowed and each later
                // search starts again from the full set.
                ArrayList<JunctionItem> newValues = new ArrayList<JunctionItem>();
                for (int i = 0; i < count; i++) {
                    String values = initialValues.get(i).name + " " + initialValues.get(i).code;
                    if (values.toLowerCase().contains(filterString)) {
                        newValues.add(initialValues.get(i));
                    }
                }
                results.values = newValues;
                results.count = newValues.size();

                return results;
            case 1:
                String filterString1 = constraint.toString().toLowerCase();
                FilterResults results1 = new FilterResults();
                SelectableArrayAdapter mAdapter = (SelectableArrayAdapter) this.adapter;
                final ArrayList<JunctionItem> initialValues1 = mAdapter.allItems;
                int count1 = initialValues1.size();
                ArrayList<JunctionItem> newValues1 = new ArrayList<JunctionItem>();
                String dealerName = "";
                for (int i = 0; i < count1; i++) {
                    // While filterActive is set, details is appended directly after code with no
                    // separator. For example, code "A1" with details "Depot" reads "a1depot", so a
                    // search can match across that join.
                    if (mAdapter.filterActive) {
                        dealerName = initialValues1.get(i).details;
                    }
                    String values = initialValues1.get(i).name + " " + initialValues1.get(i).code + dealerName;
                    if (values.toLowerCase().contains(filterString1)) {
                        newValues1.add(initialValues1.get(i));
                    }
                }
                results1.values = newValues1;
                results1.count = newValues1.size();

                return results1;
            case 2:
                String filterString2 = constraint.toString().toLowerCase();
                FilterResults results2 = new FilterResults();
                DeviceListAdapter siteAdapter = (DeviceListAdapter) this.adapter;
                ArrayList<CheckableItem> initialValues2 = siteAdapter.allItems;
                int count2 = initialValues2.size();
                ArrayList<CheckableItem> newValues2 = new ArrayList<CheckableItem>();
                String siteAddress = "";
                for (int i = 0; i < count2; i++) {
                    // Detail joins the searched text only when LoginActivity.pageStart is 4.
                    // Otherwise the trailing part stays as initialised, and only code and status
                    // decide the match.
                    if (LoginActivity.pageStart == 4) {
                        siteAddress = initialValues2.get(i).detail;
                    }
                    // For example, code "S1" and status "Open" give "s1 open " plus any detail, so
                    // a search for "s1 open" matches.
                    String values = initialValues2.get(i).code + " " + initialValues2.get(i).status + " " + siteAddress;
                    if (values.toLowerCase().contains(filterString2)) {
                        newValues2.add(initialValues2.get(i));
                    }
                }
                results2.values = newValues2;
                results2.count = newValues2.size();

                return results2;
            case 3:
                String filterString3 = constraint.toString().toLowerCase();
                FilterResults results3 = new FilterResults();
                // This applies the same match as option 2, but over SelectableListAdapter's full
                // list.
                ArrayList<CheckableItem> initialValues3 = ((SelectableListAdapter) this.adapter).allItems;
                int count3 = initialValues3.size();
                ArrayList<CheckableItem> newValues3 = new ArrayList<CheckableItem>();
                String siteAddress1 = "";
                for (int i = 0; i < count3; i++) {
                    if (LoginActivity.pageStart == 4) {
                        siteAddress1 = initialValues3.get(i).detail;
                    }
                    String values = initialValues3.get(i).code + " " + initialValues3.get(i).status + " " + siteAddress1;
                    if (values.toLowerCase().contains(filterString3)) {
                        newValues3.add(initialValues3.get(i));
                    }
                }
                results3.values = newValues3;
                results3.count = newValues3.size();

                return results3;
            case 4:
                String filterString4 = constraint.toString().toLowerCase();
                FilterResults results4 = new FilterResults();
                DeviceListAdapter2 mAdapter1 = (DeviceListAdapter2) this.adapter;
                ArrayList<DeviceItem> initialValues4 = mAdapter1.allItems;
                int count4 = initialValues4.size();
                ArrayList<DeviceItem> newValues4 = new ArrayList<DeviceItem>();
                String siteAddress2 = "";
                for (int i = 0; i < count4; i++) {
                    if (LoginActivity.pageStart == 4) {
                        siteAddress2 = initialValues4.get(i).detail;
                    }
                    // Option 4 searches name and code, plus detail when pageStart is 4, and then
                    // applies the selection rules below only to items whose text matched.
                    String values = initialValues4.get(i).name + " " + initialValues4.get(i).code + " " + siteAddress2;
                    if (values.toLowerCase().contains(filterString4)) {
                        // With choiceMode 1, an item must be in the group equal to selectedIndex;
                        // when selectedIndex is -1, every text match is kept and the level test is
                        // skipped. With any other choiceMode, the item's state must equal
                        // choiceMode. Both paths then apply the same level test on position.
                        if (mAdapter1.choiceMode == 1) {
                            if (mAdapter1.selectedIndex == -1) {
                                newValues4.add(initialValues4.get(i));
                            } else if (initialValues4.get(i).group == mAdapter1.selectedIndex) {
                                // Position 0 keeps every level, 3 keeps only level 0, and any
                                // other value keeps the level equal to position plus level 0. For
                                // example, position 2 keeps levels 2 and 0 but drops level 1.
                                if (mAdapter1.position == 0) {
                                    newValues4.add(initialValues4.get(i));
                                } else if (mAdapter1.position == 3) {
                                    if (initialValues4.get(i).level == 0) {
                                        newValues4.add(initialValues4.get(i));
                                    }
                                } else if (initialValues4.get(i).level == mAdapter1.position || initialValues4.get(i).level == 0) {
                                    newValues4.add(initialValues4.get(i));
                                }
                            }
                        } else if (initialValues4.get(i).state == mAdapter1.choiceMode) {
                            if (mAdapter1.position == 0) {
                                newValues4.add(initialValues4.get(i));
                            } else if (mAdapter1.position == 3) {
                                if (initialValues4.get(i).level == 0) {
                                    newValues4.add(initialValues4.get(i));
                                }
                            } else if (initialValues4.get(i).level == mAdapter1.position || initialValues4.get(i).level == 0) {
                                newValues4.add(initialValues4.get(i));
                            }
                        }
                    }
                }
                results4.values = newValues4;
                results4.count = newValues4.size();

                return results4;
            case 5:
                String filterString5 = constraint.toString().toLowerCase();
                FilterResults results5 = new FilterResults();
                OrgListAdapter mAdapter2 = (OrgListAdapter) this.adapter;
                ArrayList<PagedItem> initialValues5 = mAdapter2.allItems;
                int count5 = initialValues5.size();
                ArrayList<PagedItem> newValues5 = new ArrayList<PagedItem>();
                String dealerName1 = "";
                for (int i = 0; i < count5; i++) {
                    if (LoginActivity.pageStart == 4) {
                        dealerName1 = initialValues5.get(i).detail;
                    }
                    String values = initialValues5.get(i).name + " " + initialValues5.get(i).code + " " + dealerName1;
                    if (values.toLowerCase().contains(filterString5)) {
                        // When lastPos is -1, the kind rules apply: selectedPos -1 keeps all, 1 or
                        // 2 also keep kind 3, and any other value needs an exact kind match, so
                        // selectedPos 2 keeps kinds 2 and 3. When lastPos is any other value, only
                        // items whose ids contain it are kept, and kind is ignored.
                        if (mAdapter2.lastPos == -1) {
                            if (mAdapter2.selectedPos == -1) {
                                newValues5.add(initialValues5.get(i));
                            } else if (mAdapter2.selectedPos == 1 || mAdapter2.selectedPos == 2) {
                                if (initialValues5.get(i).kind == mAdapter2.selectedPos || initialValues5.get(i).kind == 3) {
                                    newValues5.add(initialValues5.get(i));
                                }
                            } else if (initialValues5.get(i).kind == mAdapter2.selectedPos) {
                                newValues5.add(initialValues5.get(i));
                            }
                        } else if (initialValues5.get(i).ids.contains(mAdapter2.lastPos)) {
                            newValues5.add(initialValues5.get(i));
                        }
                    }
                }
                results5.values = newValues5;
                results5.count = newValues5.size();

                return results5;
            case 6:
                String filterString6 = constraint.toString().toLowerCase();
                FilterResults results6 = new FilterResults();
                ItemListAdapter mAdapter3 = (ItemListAdapter) this.adapter;
                // Option 6 takes the adapter's items list as the full set and always includes
                // detail in the searched text, with no pageStart check.
                ArrayList<DealerItem> mitems = mAdapter3.items;
                int count6 = mitems.size();
                ArrayList<DealerItem> newItems = new ArrayList<DealerItem>();
                for (int i = 0; i < count6; i++) {
                    String values = mitems.get(i).name + " " + mitems.get(i).code + " " + mitems.get(i).detail;
                    if (values.toLowerCase().contains(filterString6)) {
                        // When tempIndex is 1, status is not checked, and selectedIndex -1 keeps
                        // every text match. Any other tempIndex requires status to equal it, and
                        // selectedIndex is then not consulted.
                        if (mAdapter3.tempIndex == 1) {
                            if (mAdapter3.selectedIndex == -1) {
                                newItems.add(mitems.get(i));
                            } else if (mAdapter3.tempCount == 0) {
                                if (mAdapter3.tempFlag == 0) {
                                    newItems.add(mitems.get(i));
                                } else if (mAdapter3.tempFlag == 1) {
                                    if (mitems.get(i).flag.equals("0")) {
                                        newItems.add(mitems.get(i));
                                    }
                                } else if (mAdapter3.tempFlag == 2) {
                                    if (!mitems.get(i).flag.equals("0")) {
                                        newItems.add(mitems.get(i));
                                    }
                                }
                            } else if (mAdapter3.tempCount == 3) {
                                if (mitems.get(i).group == 0) {
                                    newItems.add(mitems.get(i));
                                }
                            } else if (mitems.get(i).group == mAdapter3.tempCount || mitems.get(i).group == 0) {
                                newItems.add(mitems.get(i));
                            }
                        } else if (mitems.get(i).status == mAdapter3.tempIndex) {
                            if (mAdapter3.tempCount == 0) {
                                if (mAdapter3.tempFlag == 0) {
                                    newItems.add(mitems.get(i));
                                } else if (mAdapter3.tempFlag == 1) {
                                    if (mitems.get(i).flag.equals("0")) {
                                        newItems.add(mitems.get(i));
                                    }
                                } else if (mAdapter3.tempFlag == 2) {
                                    if (!mitems.get(i).flag.equals("0")) {
                                        newItems.add(mitems.get(i));
                                    }
                                }
                            } else if (mAdapter3.tempCount == 3) {
                                if (mitems.get(i).group == 0) {
                                    newItems.add(mitems.get(i));
                                }
                            } else if (mitems.get(i).group == mAdapter3.tempCount || mitems.get(i).group == 0) {
                                newItems.add(mitems.get(i));
                            }
                        }
                    }
                }
                results6.values = newItems;
                results6.count = newItems.size();

                return results6;
            default:
                String filterString7 = constraint.toString().toLowerCase();
                FilterResults results7 = new FilterResults();
                final ArrayList<CheckableItem> initialValues7 = ((ListItemAdapter) this.adapter).allItems;
                int count7 = initialValues7.size();
                ArrayList<CheckableItem> newValues7 = new ArrayList<CheckableItem>();
                for (int i = 0; i < count7; i++) {
                    // The default option matches on code and status only, with no page or
                    // selection rules.
                    String values = initialValues7.get(i).code + " " + initialValues7.get(i).status;
                    if (values.toLowerCase().contains(filterString7)) {
                        newValues7.add(initialValues7.get(i));
                    }
                }
                results7.values = newValues7;
                results7.count = newValues7.size();

                return results7;
        }
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Each case must write to the list field that its adapter shows. For DealerSalesAdapter
        // that is items, which getCount and getView read. Options 4 and 6 assign filteredItems,
        // and the remaining options assign visibleItems.
        switch (this.option) {
            case 0:
                ((DealerSalesAdapter) this.adapter).items = (ArrayList<JunctionItem>) results.values;
                // notifyDataSetChanged follows each assignment so the list view redraws from the
                // new list; the swap alone does not redraw the view.
                this.adapter.notifyDataSetChanged();
                break;
            case 1:
                ((SelectableArrayAdapter) this.adapter).visibleItems = (ArrayList<JunctionItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            case 2:
                ((DeviceListAdapter) this.adapter).visibleItems = (ArrayList<CheckableItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            case 3:
                ((SelectableListAdapter) this.adapter).visibleItems = (ArrayList<CheckableItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            case 4:
                ((DeviceListAdapter2) this.adapter).filteredItems = (ArrayList<DeviceItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            case 5:
                ((OrgListAdapter) this.adapter).visibleItems = (ArrayList<PagedItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            case 6:
                ((ItemListAdapter) this.adapter).filteredItems = (ArrayList<DealerItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
            default:
                ((ListItemAdapter) this.adapter).visibleItems = (ArrayList<CheckableItem>) results.values;
                this.adapter.notifyDataSetChanged();
                break;
        }
    }
}
