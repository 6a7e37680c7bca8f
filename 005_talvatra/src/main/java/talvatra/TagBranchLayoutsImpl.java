package talvatra;

import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;

/**
 * Finds the layout set for a trunk URL in the LayoutRepository and returns it wrapped as an
 * SvnTagBranchLayout.
 */
public class TagBranchLayoutsImpl implements SvnTagBranchLayouts {
  private final LayoutRepository layoutRepository;
  /**
   * Wrappers are made by TagBranchLayoutFactory and kept in a BidirectionalCache, so the same
   * layout set is wrapped through one cache.
   */
  private final BidirectionalCache layoutCache;

  public TagBranchLayoutsImpl(final LayoutRepository layoutRepository) {
    this.layoutRepository = layoutRepository;
    this.layoutCache = new BidirectionalCache(new TagBranchLayoutFactory(this));
  }

  public SvnTagBranchLayout getTrunkTagBranchLayout(String trunkURL) {
    final LayoutSet layoutSet = layoutRepository.find(SvnUrl.parse(trunkURL, false), true);
    // A URL for which the repository finds no layout set yields null rather than a wrapper.
    return layoutSet == null ? null : (SvnTagBranchLayout) layoutCache.wrap(layoutSet);
  }
}
