/*
 * Declares the one method through which a KnowledgeBaseFragment receives its injected members.
 */
package com.vallelix.feature.knowledgebase;

public interface KnowledgeBaseFragment_GeneratedInjector {
  void injectKnowledgeBaseFragment(KnowledgeBaseFragment knowledgeBaseFragment);
}
