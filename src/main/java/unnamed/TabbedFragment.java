package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.List;

import jp.talveren.warofnations.HCApplication;

public abstract class TabbedFragment extends TabFragment {
   public static final TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener();
   public int selectedTabIndex = 0;
   
   /** The text of the tab to start on. */
   public String startingTab;
   
   /** The scope that the tab entries are retrieved from; defaults to "player". */
   public String scope = "player";
   
   public TabbedFragment(int layoutId, int tabWidth) {
      super(layoutId, tabWidth);
   }
   
   /**
    * Adds one tab per entry of {@link #scope}, using {@link #getTabClass()}, and selects the starting tab.
    */
   public void loadTabs() {
      int i = 0;
      // Each tab gets its own copy of the fragment arguments plus its catalog entry and the scope,
      // so sibling tabs never share one Bundle.
      for (TechCache.TechTabEntry tab : (List<TechCache.TechTabEntry>) HCApplication.getDataStore().reservesModel.getTabEntries(scope)) {
         Bundle args = new Bundle();
         if (getArguments() != null) args.putAll(getArguments());
         
         // Put the current entry into the fragment arguments so it can be intepreted by the sub-fragment
         args.putSerializable(TechCache.TechTabEntry.class.getSimpleName(), tab);
         args.putString("jp.talveren.warofnations.extras.scope", scope);
         addTabWithClassAndArgs(tab.tabName.toUpperCase(), getTabClass(), args);
         
         // A null or unmatched startingTab leaves selectedTabIndex unchanged; if several names
         // match ignoring case, the last one wins.
         if (tab.tabName.equalsIgnoreCase(startingTab)) {
            selectedTabIndex = i;
         }
         i++;
      }
      setCurrentTab(selectedTabIndex);
      setOnTabChangeListener(tabChangeListener);
      refreshTabs();
   }
   
   /**
    * @return The class to use for each newly created tab.
    */
   public abstract Class getTabClass();
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      Bundle args = getArguments();
      if (args != null) {
         // Both values are read before loadTabs, which depends on them; scope falls back to
         // "player" when the key is absent.
         startingTab = args.getString("jp.talveren.warofnations.extras.startingTab");
         scope = args.getString("jp.talveren.warofnations.extras.scope", "player");
      }
      loadTabs();
      return view;
   }
   
   /**
    * One shared instance serves every TabbedFragment; it only plays the click sound on each tab
    * change.
    */
   public static class TabChangeListener implements TabHost.OnTabChangeListener {
      @Override
      public void onTabChanged(String tabId) {
         HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
      }
   }
}
