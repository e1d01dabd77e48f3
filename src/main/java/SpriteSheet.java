import javax.microedition.lcdui.Graphics;

// Animation data of one sprite id, read from /sprites/<id>.txt: a line per animation,
// "anim frames ticks left top right bottom [left top right bottom]", the body box then the attack box
// relative to the hotspot; anim "*" stands for every animation the file does not list, # starts a note.
// The art is a blank placeholder: a frame is drawn as the outline of its body box.
final class SpriteSheet {

    private int[][] anims = new int[128][];
    private int[] rest = {1, 4, -12, -48, 12, 0, 0, 0, 0, 0};
    private int color;

    SpriteSheet(int id) {
        color = 0x406080 + id * 0x0b1f05 & 0xffffff | 0x404040;
        String[] lines = GameCanvas.readLines("/sprites/" + id + ".txt");
        for (int i = 0; i < lines.length; i++) {
            short[] n = GameCanvas.numbers(lines[i]);
            int from = lines[i].startsWith("*") ? 0 : 1;
            if (lines[i].startsWith("#") || n.length < 6 + from || from == 1 && n[0] >= anims.length) continue;
            int[] a = new int[10];
            for (int k = from; k < n.length && k - from < 10; k++) a[k - from] = n[k];
            if (from == 0) rest = a; else anims[n[0]] = a;
        }
    }

    private int[] anim(int anim) {
        return anim >= 0 && anim < anims.length && anims[anim] != null ? anims[anim] : rest;
    }

    int frameCount(int anim) {
        return anim(anim)[0];
    }

    int frameDuration(int anim, int frame) {
        return anim(anim)[1];
    }

    int getAnimation(int state, int variant) {
        return state;
    }

    void getRect(int[] out, int anim, int frame, int rect, int flags, int ox, int oy) {
        int[] a = anim(anim);
        int k = rect == 1 ? 6 : 2;
        if ((flags & 1) != 0) {
            out[0] = -a[k + 2] + ox;
            out[2] = -a[k] + ox;
        } else {
            out[0] = a[k] + ox;
            out[2] = a[k + 2] + ox;
        }
        out[1] = a[k + 1] + oy;
        out[3] = a[k + 3] + oy;
    }

    void getRect(int[] out, int anim) {
        getRect(out, anim, 0, 0, 0, 0, 0);
    }

    void getRect(int[] out, int id, int rect, int flags, int ox, int oy) {
        getRect(out, id, 0, rect, flags, ox, oy);
    }

    void drawFrame(Graphics g, int anim, int frame, int x, int y, int flags, int camX, int camY) {
        int[] a = anim(anim);
        int l = (flags & 1) != 0 ? -a[4] : a[2];
        int w = a[4] - a[2], h = a[5] - a[3];
        g.setColor(color);
        g.drawRect(x - camX + l, y - camY + a[3], w > 0 ? w : 8, h > 0 ? h : 8);
        if (a[8] != a[6]) {
            g.setColor(0xff4040);
            int al = (flags & 1) != 0 ? -a[8] : a[6];
            g.drawRect(x - camX + al, y - camY + a[7], a[8] - a[6], a[9] - a[7]);
        }
    }

    void draw(Graphics g, int anim, int frame, int x, int y, int flags, int camX, int camY) {
        drawFrame(g, anim, frame, x, y, flags, camX, camY);
    }

    void draw(Graphics g, int id, boolean animated, int x, int y, int flags) {
        drawFrame(g, id, 0, x, y, flags, 0, 0);
    }

    void drawAnimation(Graphics g, int anim, int x, int y, int flags) {
        drawFrame(g, anim, 0, x, y, flags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
    }

    void drawFrameById(Graphics g, int frame, int x, int y, int flags, int camX, int camY) {
        drawFrame(g, frame, 0, x, y, flags, camX, camY);
    }
}
