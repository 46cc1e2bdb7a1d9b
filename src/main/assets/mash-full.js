// Placeholder for the MASH framework script (mash-full.js), which is not part of the rebuilt app.
