/*
 * Stand-in for the caffe library: a neural network is not rebuilt. Its hair "network" is a
 * darkness threshold read from the model file: a pixel darker than it counts as hair.
 */
#include <stdio.h>
#include <stdlib.h>

typedef struct {
    int dark;
} caffe_net;

/* Reads a model file of the form "dark N"; NULL when it can't be read. */
caffe_net *caffe_load(const char *path) {
    FILE *file = fopen(path, "r");
    if (file == NULL) {
        return NULL;
    }
    int dark;
    int read = fscanf(file, "dark %d", &dark);
    fclose(file);
    if (read != 1) {
        return NULL;
    }
    caffe_net *net = malloc(sizeof(caffe_net));
    net->dark = dark;
    return net;
}

/* Fills the side x side mask from the width x height ARGB pixels: 1 for hair, 0 elsewhere. */
void caffe_segment(const caffe_net *net, const int *pixels, int width, int height, float *mask, int side) {
    for (int y = 0; y < side; y++) {
        for (int x = 0; x < side; x++) {
            int pixel = pixels[(y * height / side) * width + x * width / side];
            int luma = (((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000;
            mask[y * side + x] = luma < net->dark ? 1.0f : 0.0f;
        }
    }
}

void caffe_free(caffe_net *net) {
    free(net);
}
