/*
 * Static wrappers over ContentInfo.Builder: one creates a builder from a clip and a source, and
 * the others set flags, link URI or extras on the builder passed in, changing it in place.
 * ContentInfo exists only from API 31.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoBuilders {
   
   public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
      return new ContentInfo.Builder(clip, source);
      
   }
   
   public static void setFlags(ContentInfo.Builder builder, int flags) {
      builder.setFlags(flags);
      
   }
   
   public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
      builder.setLinkUri(linkUri);
      
   }
   
   public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
      builder.setExtras(extras);
      
   }
}
