// Stand-in for flipboard bottomsheet's ViewTransformer: the content-view animation a sheet may take (the stand-in never animates).
package com.flipboard.bottomsheet;

public interface ViewTransformer {
}
