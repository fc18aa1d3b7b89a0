package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's share platform: a named target and the parameters handed to it.
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared: title, text, link and picture. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
