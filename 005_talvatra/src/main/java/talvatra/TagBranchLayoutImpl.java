package talvatra;

import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;

/**
 * Answers trunk, tag and branch questions about URL strings by parsing them with SvnUrl.parse and
 * querying the layout that the LayoutSet returns on each call. Tag and branch locations are built
 * by resolving a name against the layout's tags or branches location and returning it as a string.
 */
public class TagBranchLayoutImpl implements SvnTagBranchLayout {
  private final LayoutSet layoutSource;

  public TagBranchLayoutImpl(final LayoutSet layoutSource) {
    this.layoutSource = layoutSource;
  }

  public boolean isTrunk(String trunkUrl) {
    // True when the parsed URL lies within the layout's trunk set; an unparsable string fails
    // inside SvnUrl.parse.
    return layoutSource.getLayout().getTrunk().contains(SvnUrl.parse(trunkUrl, false));
  }

  public String getTagName(String tagURL) {
    return layoutSource.getLayout().getTagName(SvnUrl.parse(tagURL, false));
  }

  public String getTagLocation(String tagName) {
    // For example, a tag name is turned into a relative location and resolved under the tags root,
    // and the resulting URL text is returned.
    return layoutSource.getLayout().getTags().resolve(LocationBuilder.of(tagName)).asString();
  }

  public String getBranchName(String branchURL) {
    return layoutSource.getLayout().getBranchName(SvnUrl.parse(branchURL, false));
  }

  public String getBranchLocation(String branchName) {
    return layoutSource.getLayout().getBranches().resolve(LocationBuilder.of(branchName)).asString();
  }
}
