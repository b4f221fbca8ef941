package app.editor;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons of the editor's actions, from the /images/ folder of the class path; null when an
 * image is not there.
 */
class Icons
{
  static ImageIcon getImage(String name)
  {
    // The leading slash resolves from the class path root, not from this package.
    URL url = Icons.class.getResource("/images/" + name);
    return url == null ? null : new ImageIcon(url);
  }
}
