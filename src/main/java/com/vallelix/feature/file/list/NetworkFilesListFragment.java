/*
 * Shows the current network's files as a tabbed pager with a recent-files tab and, when a root
 * folder id is known, a second tab for that folder. onViewCreated first resolves the root folder
 * id, from the arguments or else from the stored network record. It then builds the adapter, whose
 * page count depends on that id, and hides the tab strip when the id is empty. Next it colours the
 * tabs from the network theme and, if the host activity implements BridgeViewModel, sends this
 * screen's toolbar configuration to an activity-scoped view model. The search menu action opens
 * search limited to whichever tab is showing.
 */
package com.vallelix.feature.file.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.feature.search.SearchActivity;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.ui.activities.ActivityConfiguration;
import com.vallelix.ui.fragments.ViewPagerAdapter;
import com.vallelix.ui.view.FabState;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.util.UiUtils;
import com.vallelix.viewmodel.BridgeViewModel;
import com.vallelix.viewmodel.FragmentBridgeViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import nl.vallelix.vallelix.R;

@AndroidEntryPoint(Fragment.class)
public class NetworkFilesListFragment extends Hilt_NetworkFilesListFragment{
    public static final String FULL_TAG = "com.vallelix.feature.file.list.NetworkFilesListFragment";

    private static final int TAB_COUNT = 2;
    private static final int RECENT_FILES_TAB_INDEX = 0;

    @Inject
    SharedStorageUtils sharedStorageUtils;

    @Inject
    IDBHandler dbHandler;

    private String networkEid;
    private String rootFolderEid;

    private FragmentBridgeViewModel fragmentBridgeViewModel;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_files_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this call the fragment's menu items, including search, would never reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        networkEid = sharedStorageUtils.getNetworkEid();

        // A key that is present wins even when its value is null; the stored network is read only
        // when the key is absent.
        if (getArguments() != null && getArguments().containsKey("ROOT_FOLDER_EID")) {
            rootFolderEid = getArguments().getString("ROOT_FOLDER_EID");
        } else {
            if (networkEid != null) {
                NetworkResponse network = dbHandler.getNetwork(networkEid);
                if (network != null) {
                    rootFolderEid = network.getRootFolderEid();
                }
            }
        }

        // Must run before the check near the end of this method, which relies on
        // fragmentBridgeViewModel having been set or left null.
        initViewModel();

        viewPager = view.findViewById(R.id.network_file_list_pager);
        tabLayout = view.findViewById(R.id.network_file_list_tabs);

        adapter = new ViewPagerAdapter(
                getChildFragmentManager(),
                new ViewPagerAdapter.ViewPagerDelegate() {
                    @Override
                    public int getCount() {
                        // With an empty or null root id only one page exists, so position 0
                        // (recent files) is the only fragment ever created.
                        return isRootFolderValid() ? TAB_COUNT : 1;
                    }

                    @Override
                    public Fragment createFragment(int position) {
                        // Position 0 gets the "recent_files" id; position 1 gets the resolved root
                        // folder id.
                        return FilesListFragment.newInstance(position == RECENT_FILES_TAB_INDEX ?
                                "recent_files" :
                                rootFolderEid, false);
                    }

                    @Override
                    public String getName(int position) {
                        return position == RECENT_FILES_TAB_INDEX ?
                                getString(R.string.FILE_VIEWER_RECENT_TITLE) :
                                getString(R.string.FILE_VIEWER_NETWORK_TITLE);
                    }
                });
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so the tabs that hiding would affect already exist.
        updateTabsVisibility();

        NetworkColors themeColors = NetworkColors.getInstance();
        initElementsWithThemeColors(tabLayout, themeColors);

        if (fragmentBridgeViewModel != null) {
            fragmentBridgeViewModel.updateActivityConfiguration(R.id.filesScreen, getActivityConfiguration());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Uses the same position-to-id mapping as createFragment, so search is limited to the
            // list the user is viewing; for example, on tab 1 it passes rootFolderEid.
            String searchRootId = viewPager.getCurrentItem() == RECENT_FILES_TAB_INDEX ? "recent_files" : rootFolderEid;
            Intent intent = SearchActivity.getFilesSearchIntent(requireActivity(), networkEid, searchRootId, null);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViewModel() {
        // If the host is not a BridgeViewModel the field stays null and no toolbar configuration
        // is sent.
        if (!(requireActivity() instanceof BridgeViewModel)) {
            return;
        }

        fragmentBridgeViewModel = new ViewModelProvider(requireActivity()).get(FragmentBridgeViewModel.class);
    }

    private void initElementsWithThemeColors(TabLayout tabLayout, NetworkColors themeColors) {
        int textBasicColor = themeColors.getToolbarFgColor();
        tabLayout.setBackgroundColor(themeColors.getToolbarBgColor());
        // The unselected tab text uses the toolbar foreground colour, and the selected colour is
        // derived from that same value.
        tabLayout.setTabTextColors(UiUtils.getTabTextSelectedColor(textBasicColor), textBasicColor);
    }

    private void updateTabsVisibility(){
        tabLayout.setVisibility(isRootFolderValid() ? View.VISIBLE : View.GONE);
    }

    private boolean isRootFolderValid(){
        return !TextUtils.isEmpty(rootFolderEid);
    }

    private ActivityConfiguration getActivityConfiguration() {
        return new ActivityConfiguration(
                getString(R.string.MENU_ITEM_FILES),
                0.0F,
                FabState.NONE.INSTANCE,
                false,
                true);
    }
}
