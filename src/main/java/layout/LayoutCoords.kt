package layout

// The coordinates of a layout, handed in by the caller of a hit path.
interface LayoutCoords
