package talvatra;

import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;

/**
 * Converter for the layout cache: convert casts its input to LayoutSet and wraps it in a new
 * TagBranchLayoutImpl each time it is called.
 */
class TagBranchLayoutFactory implements ObjectConverter {
  final TagBranchLayoutsImpl owner;

  TagBranchLayoutFactory(final TagBranchLayoutsImpl owner) {
    this.owner = owner;
  }

  public SvnTagBranchLayout createLayout(final LayoutSet layoutSource) {
    return new TagBranchLayoutImpl(layoutSource);
  }

  @Override
  public Object convert(final Object layoutSource) {
    return createLayout((LayoutSet) layoutSource);
  }
}
