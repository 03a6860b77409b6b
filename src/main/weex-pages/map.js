// Weex page "map", run by the Weex engine in its host activity
module.exports = { page: 'map' };
